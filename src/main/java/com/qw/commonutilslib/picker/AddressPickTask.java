/*
 * Reads the province, city and county tree from assets on a background thread and then builds a
 * dialog of NumberPicker wheels on the main thread. Each wheel's value indexes into the same
 * parsed list: moving the province wheel refills the cities, and moving the city wheel refills the
 * counties. Confirming maps the three indexes back to entities for the Callback. An empty or
 * unparsable list reports onAddressInitFailed instead of showing the dialog.
 */
package com.qw.commonutilslib.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qw.commonutilslib.picker.entity.City;
import com.qw.commonutilslib.picker.entity.County;
import com.qw.commonutilslib.picker.entity.Province;
import com.qw.commonutilslib.utils.AppResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the address data (assets city.json: provinces with cities with counties) off the main
 * thread, then shows province / city (/ county) wheels. execute(province, city) starts on those
 * names when they are found.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    public interface Callback {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }

    private final Activity activity;
    /**
     * With this set, the county wheel is still built and filled but not added to the layout, and
     * no county is returned.
     */
    private boolean hideCounty;
    private Callback callback;
    private String selectedProvince;
    private String selectedCity;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... names) {
        // The optional execute arguments are stored here and read back in onPostExecute to set the
        // wheels' starting positions.
        selectedProvince = names.length > 0 ? names[0] : null;
        selectedCity = names.length > 1 ? names[1] : null;
        String json = new AppResourceHelper().readAssetFile("city.json");
        try {
            ArrayList<Province> provinces = new Gson().fromJson(json, new TypeToken<ArrayList<Province>>() {
            }.getType());
            // Both a null result and a syntax error become an empty list, which onPostExecute
            // treats as a failure.
            return provinces == null ? new ArrayList<>() : provinces;
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // Checked before isFinishing, so the failure callback still arrives while the activity is
        // closing.
        if (provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        final NumberPicker provinceWheel = new NumberPicker(activity);
        final NumberPicker cityWheel = new NumberPicker(activity);
        final NumberPicker countyWheel = new NumberPicker(activity);
        LinearLayout wheels = new LinearLayout(activity);
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, countyWheel}) {
            // Blocks the wheel's text field from taking focus, so the value cannot be typed, only
            // scrolled.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            if (wheel != countyWheel || !hideCounty) {
                // Width 0 with weight 1 gives equal columns: two when the county is hidden,
                // otherwise three.
                wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        List<String> provinceNames = new ArrayList<>();
        for (Province p : provinces) {
            provinceNames.add(p.getAreaName());
        }
        fill(provinceWheel, provinceNames, selectedProvince);
        // Runs after the province wheel is positioned, so the cities belong to the preselected
        // province. Only this first fill uses selectedCity.
        fillCities(provinces.get(provinceWheel.getValue()), cityWheel, countyWheel, selectedCity);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                fillCities(provinces.get(newVal), cityWheel, countyWheel, null));
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                fillCounties(cities(provinces.get(provinceWheel.getValue())).get(newVal), countyWheel));

        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Province province = provinces.get(provinceWheel.getValue());
                    List<City> cities = cities(province);
                    // A province without cities shows one blank row, so the city is null in that
                    // case.
                    City city = cities.isEmpty() ? null : cities.get(cityWheel.getValue());
                    List<County> counties = city == null || city.getCounties() == null
                            ? Collections.<County>emptyList() : city.getCounties();
                    // counties.get is reached only when the list is non-empty, because the hidden
                    // and empty cases short-circuit to null.
                    County county = hideCounty || counties.isEmpty() ? null : counties.get(countyWheel.getValue());
                    // Without a city no callback runs; the dialog simply closes.
                    if (callback != null && city != null) {
                        callback.onAddressPicked(province, city, county);
                    }
                })
                .show();
    }

    private void fillCities(Province province, NumberPicker cityWheel, NumberPicker countyWheel, String select) {
        List<String> names = new ArrayList<>();
        for (City c : cities(province)) {
            names.add(c.getAreaName());
        }
        fill(cityWheel, names, select);
        // Guards the get below, since an empty city list leaves the wheel on a blank row at index
        // 0.
        if (!cities(province).isEmpty()) {
            fillCounties(cities(province).get(cityWheel.getValue()), countyWheel);
        }
    }

    private void fillCounties(City city, NumberPicker countyWheel) {
        List<String> names = new ArrayList<>();
        if (city.getCounties() != null) {
            for (County c : city.getCounties()) {
                names.add(c.getAreaName());
            }
        }
        fill(countyWheel, names, null);
    }

    /**
     * Treats a null cities list as empty so callers can iterate and index it without checks.
     */
    private static List<City> cities(Province province) {
        return province.getCities() == null ? Collections.<City>emptyList() : province.getCities();
    }

    /** Shows names on the wheel, starting on select when it is one of them. */
    private static void fill(NumberPicker wheel, List<String> names, String select) {
        // A wheel needs at least one value, so an empty list shows a single blank row with max 0.
        String[] values = names.isEmpty() ? new String[]{""} : names.toArray(new String[0]);
        // Cleared first, because changing the range while an older, shorter labels array is
        // attached can index past that array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // For names [A, B, C], "B" gives 1, while "X", null or an empty name gives -1, which
        // becomes 0.
        int index = TextUtils.isEmpty(select) ? -1 : names.indexOf(select);
        wheel.setValue(Math.max(index, 0));
    }
}
