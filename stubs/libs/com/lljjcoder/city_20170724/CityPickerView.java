/*
 * show re-reads /city_20170724.json from the class path on each call, fills the province column,
 * then the cities and districts under the selected rows, selecting the builder's names or else the
 * first row. Tapping a row resets the columns to its right to their first entries. Confirm
 * dismisses the dialog and passes the selected names; 取消 or a tap outside the bar and lists calls
 * onCancel, so a listener must be set before either is used. With onlyShowProvinceAndCity the
 * district column is still filled but not shown, and confirm passes null for it.
 */
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the city picker library's CityPickerView: a dialog built in code with one list per level
// (province, city, district) over the region list /city_20170724.json; confirm hands the choice to the listener.
public class CityPickerView {
    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private final Builder b;
    private OnCityItemClickListener listener;
    private JSONArray data;
    private Column provinces, cities, districts;

    private CityPickerView(Builder b) {
        this.b = b;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context c = b.context;
        try {
            data = new JSONArray(new Scanner(CityPickerView.class.getResourceAsStream("/city_20170724.json"), "UTF-8").useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final Dialog dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(b.backgroundPop);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setClickable(true);
        TextView cancel = text(c, "取消", b.cancelTextColor);
        TextView title = text(c, b.title, b.titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(c, "确定", b.confirTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(c);
        lists.setBackgroundColor(Color.WHITE);
        lists.setClickable(true);
        provinces = new Column(c, 0);
        cities = new Column(c, 1);
        districts = new Column(c, 2);
        int rowHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize, c.getResources().getDisplayMetrics()) * 1.3f) + 2 * dp(c, b.itemPadding);
        for (Column col : b.onlyShowProvinceAndCity ? new Column[]{provinces, cities} : new Column[]{provinces, cities, districts}) {
            lists.addView(col.view, new LinearLayout.LayoutParams(0, rowHeight * b.visibleItemsCount, 1));
        }
        root.addView(lists);
        provinces.set(data, b.province);
        cities.set(cityArray(), b.city);
        districts.set(districtArray(), b.district);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSelected(new ProvinceBean(provinces.name()), new CityBean(cities.name()),
                        b.onlyShowProvinceAndCity ? null : new DistrictBean(districts.name()));
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private JSONArray cityArray() {
        return data.optJSONObject(provinces.sel).optJSONArray("city");
    }

    private JSONArray districtArray() {
        return cityArray().optJSONObject(cities.sel).optJSONArray("area");
    }

    private TextView text(Context c, String s, String color) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(Color.parseColor(color));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int p = dp(c, 12);
        t.setPadding(p, p, p, p);
        return t;
    }

    private static int dp(Context c, int v) {
        return (int) (v * c.getResources().getDisplayMetrics().density);
    }

    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView view;
        final int level;
        final List<String> names = new ArrayList<>();
        int sel;

        Column(Context c, int level) {
            this.level = level;
            view = new ListView(c);
            view.setAdapter(this);
            view.setOnItemClickListener(this);
        }

        void set(JSONArray a, String want) {
            names.clear();
            for (int i = 0; i < a.length(); i++) {
                Object o = a.opt(i);
                names.add(o instanceof JSONObject ? ((JSONObject) o).optString("name") : String.valueOf(o));
            }
            // A name that is not in the list, or null, gives indexOf -1, so the first row is
            // selected.
            sel = Math.max(0, names.indexOf(want));
            notifyDataSetChanged();
            view.setSelection(sel);
        }

        String name() {
            return names.get(sel);
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView t = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            t.setText(names.get(position));
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
            t.setTextColor(b.textColor);
            t.setGravity(Gravity.CENTER);
            int p = dp(parent.getContext(), b.itemPadding);
            t.setPadding(0, p, 0, p);
            t.setBackgroundColor(position == sel ? 0xFFDDF2E4 : Color.TRANSPARENT);
            return t;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            sel = position;
            notifyDataSetChanged();
            if (level == 0) {
                cities.set(cityArray(), null);
            }
            if (level < 2) {
                districts.set(districtArray(), null);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18, textColor = Color.BLACK, backgroundPop = 0xa0000000, visibleItemsCount = 5, itemPadding = 5;
        private String title = "选择地区", titleBackgroundColor = "#1dae4e", titleTextColor = "#FFFFFF",
                confirTextColor = "#FFFFFF", cancelTextColor = "#FFFFFF", province, city, district;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        // Lists do not wrap around, so the cyclic settings are accepted and have no effect.
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            visibleItemsCount = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            itemPadding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
