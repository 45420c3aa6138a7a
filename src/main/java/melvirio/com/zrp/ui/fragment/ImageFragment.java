/*
 * Builds a page holding one ImageView, loaded through GlideUtils from the URL passed in its
 * arguments. newInstance and subclasses use urlArgs to store the URL under the same key that
 * onCreateView reads.
 */
package melvirio.com.zrp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.util.GlideUtils;

/**
 * One page of the big-picture browser: a single image filling the page.
 */
public class ImageFragment extends Fragment {
    /**
     * Argument key shared by urlArgs and onCreateView.
     */
    private static final String IMAGE_URL = "image";

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(urlArgs(url));
        return fragment;
    }

    protected static Bundle urlArgs(String url) {
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, url);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_iv);
        // Without arguments the URL is null and is still passed to GlideUtils.
        String url = getArguments() != null ? getArguments().getString(IMAGE_URL) : null;
        GlideUtils.loadImageView(getContext(), url, imageView);
        return view;
    }
}
