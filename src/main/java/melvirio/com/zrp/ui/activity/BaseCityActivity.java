/*
 * Subclasses call initProvinceDatas to parse the asset into lookup tables: an ordered province
 * array, a map from province to cities, from city to districts and from district to zipcode.
 * Afterwards the mCurrent* fields hold the wheels' starting selection.
 */
package melvirio.com.zrp.ui.activity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Province, city and district data for the area wheels, read from assets/province_data.txt
 * (one district a line: province,city,district,zipcode).
 */
public class BaseCityActivity extends BaseActivity {
    protected String[] mProvinceDatas;
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();

    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;
    protected String mCurrentZipCode;

    /**
     * Fills the data and sets the current names to the first province, city and district.
     */
    protected void initProvinceDatas() {
        // LinkedHashMaps keep the order in which entries first appear, so provinces and cities are
        // listed in file order.
        Map<String, List<String>> cities = new LinkedHashMap<>();
        Map<String, List<String>> districts = new LinkedHashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getAssets().open("province_data.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines with fewer than four comma-separated fields, blank lines among them, are
                // skipped; fields after the fourth are ignored.
                String[] parts = line.trim().split(",");
                if (parts.length < 4) {
                    continue;
                }
                if (!cities.containsKey(parts[0])) {
                    cities.put(parts[0], new ArrayList<String>());
                }
                // A city's district list is created the first time that city shows up under its
                // province, and each line then appends its district; e.g. lines A,X,d1,… and
                // A,X,d2,… give cities {A:[X]} and districts {X:[d1,d2]}.
                if (!cities.get(parts[0]).contains(parts[1])) {
                    cities.get(parts[0]).add(parts[1]);
                    districts.put(parts[1], new ArrayList<String>());
                }
                districts.get(parts[1]).add(parts[2]);
                // Zipcodes are keyed by district name alone; a later line with the same district
                // name overwrites the earlier code.
                mZipcodeDatasMap.put(parts[2], parts[3]);
            }
            reader.close();
        } catch (Exception e) {
            Log.e("moran-initProvinceDatas", e.getMessage());
        }
        // Whatever was parsed before a read error is still published, so a partly read file gives
        // partial tables.
        mProvinceDatas = cities.keySet().toArray(new String[0]);
        for (Map.Entry<String, List<String>> entry : cities.entrySet()) {
            mCitisDatasMap.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        for (Map.Entry<String, List<String>> entry : districts.entrySet()) {
            mDistrictDatasMap.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        // If the file is empty or unreadable, the current names stay null.
        if (mProvinceDatas.length > 0) {
            mCurrentProviceName = mProvinceDatas[0];
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }
}
