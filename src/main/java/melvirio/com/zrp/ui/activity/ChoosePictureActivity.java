/*
 * Lists the file paths of all gallery images in a multi-choice grid once read permission is held
 * or granted. Each tap refreshes the done button with the number of checked pictures. On done, the
 * checked paths are returned in the grid's order.
 */
package melvirio.com.zrp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.adapter.SysPictureAdapter;

import java.util.ArrayList;

/**
 * Picks pictures from the phone's gallery. Returns result code 1 with the chosen file paths in
 * "mlist".
 */
public class ChoosePictureActivity extends BaseActivity implements View.OnClickListener {
    private GridView picture_gv;
    private Button choose_ok_btn;
    /**
     * Filled by loadPictures after the adapter has been created, which is why notifyDataSetChanged
     * follows the load.
     */
    private ArrayList<String> pictureList = new ArrayList<>();
    private SysPictureAdapter pictureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_picture);
        ((TextView) findViewById(R.id.title)).setText("选择图片");
        ((LinearLayout) findViewById(R.id.back_layout)).setOnClickListener(this);
        choose_ok_btn = (Button) findViewById(R.id.choose_ok_btn);
        choose_ok_btn.setOnClickListener(this);
        picture_gv = (GridView) findViewById(R.id.picture_gv);
        // With CHOICE_MODE_MULTIPLE the grid itself remembers which positions are checked, so no
        // separate selection list is kept and the click listener only refreshes the count.
        picture_gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        pictureAdapter = new SysPictureAdapter(this, pictureList);
        picture_gv.setAdapter(pictureAdapter);
        picture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // e.g. after three pictures are checked the button reads 完成(3).
                choose_ok_btn.setText("完成(" + picture_gv.getCheckedItemCount() + ")");
            }
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            // If the user denies, the grid stays empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request asks for a single permission, so only the first result is checked; a denial
        // or an empty result array leaves the grid empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        }
    }

    // Newest pictures first.
    private void loadPictures() {
        // Only the DATA column, the file path, is read; a null cursor leaves the list as it was.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pictureList.add(cursor.getString(0));
            }
            cursor.close();
        }
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.choose_ok_btn:
                ArrayList<String> mlist = new ArrayList<>();
                SparseBooleanArray checked = picture_gv.getCheckedItemPositions();
                // Checked positions map straight to pictureList indexes because the grid shows
                // that list in order; positions never checked read as false.
                for (int i = 0; i < pictureList.size(); i++) {
                    if (checked.get(i)) {
                        mlist.add(pictureList.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("mlist", mlist);
                // The caller is expected to check for result code 1; leaving with back sets no
                // result, which the caller receives as RESULT_CANCELED.
                setResult(1, intent);
                finish();
                break;
        }
    }
}
