/*
 * Adapter for a list of City rows. updateListView replaces the list and resets every selection
 * flag to false. getView builds each row in code and reuses it through a ViewHolder tag. getcity
 * and getcitynumber read the flags back in list order. The flag map is public and keyed by
 * position, so callers toggle a row by writing isSelected and then calling notifyDataSetChanged.
 * settt and selectType only switch display modes and never touch the flags.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Pick list rows: an optional letter header (the first row of each initial), the name and a
 * check box. isSelected holds one flag per position.
 */
public class ItemBeanAdapter extends BaseAdapter {
    private final Context context;
    private List<City> list;
    private boolean showLetters = true;
    private boolean showChecks = true;
    /**
     * Keys are list positions, not ids; a missing key reads as unchecked because every reader
     * compares against Boolean.TRUE.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public ItemBeanAdapter(Context context, List<City> list) {
        this.context = context;
        updateListView(list);
    }

    public void updateListView(List<City> list) {
        this.list = list;
        // Clearing before refilling means a new list never inherits checks from the old one, even
        // when it is shorter.
        isSelected.clear();
        for (int i = 0; i < list.size(); i++) isSelected.put(i, false);
        notifyDataSetChanged();
    }

    /** Lists that are not names (types, notice ways): no letter headers. */
    public void settt() {
        showLetters = false;
        notifyDataSetChanged();
    }

    /** The time list: rows show their choice by colour instead of a check box. */
    public void selectType() {
        showChecks = false;
        notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> selected) {
        // The map itself is replaced, so later writes through the previous reference no longer
        // affect the rows.
        isSelected = selected;
        notifyDataSetChanged();
    }

    /** Names of the chosen rows joined by ","; "" when none. */
    public String getcity() {
        return joined(false);
    }

    /** Ids of the chosen rows joined by ","; "" when none. */
    public String getcitynumber() {
        return joined(true);
    }

    private String joined(boolean number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Boolean.TRUE.equals treats both false and an absent key as not chosen, without
            // unboxing a null.
            if (Boolean.TRUE.equals(isSelected.get(i))) {
                // The comma goes before every chosen item except the first; with names A, B, C and
                // rows 0 and 2 chosen, the result is A,C.
                if (sb.length() > 0) sb.append(",");
                sb.append(number ? list.get(i).getNumber() : list.get(i).getCity());
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Padding is converted from dp only when a row is built; reused rows keep these views
            // and only have their contents rebound below.
            int pad = DensityUtil.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.letter = new TextView(context);
            holder.letter.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.letter.setTextColor(Color.parseColor("#999999"));
            holder.letter.setPadding(pad, pad / 3, pad, pad / 3);
            row.addView(holder.letter);
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(pad, pad, pad, pad);
            holder.name = new TextView(context);
            holder.name.setTextSize(16);
            line.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.item_cb = new CheckBox(context);
            // The check box takes neither focus nor clicks, so taps reach the list's item click,
            // and the choice lives in isSelected rather than in the box.
            holder.item_cb.setFocusable(false);
            holder.item_cb.setClickable(false);
            line.addView(holder.item_cb);
            row.addView(line);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = list.get(position);
        String letter = city.getFirstPY();
        // A header shows only where the initial differs from the previous row's, so the list must
        // be sorted by getFirstPY; initials A, A, B show headers at rows 0 and 2.
        boolean header = showLetters && (position == 0 || !letter.equals(list.get(position - 1).getFirstPY()));
        // Visibility is set on every bind because a reused row may carry the previous row's state.
        holder.letter.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        boolean checked = Boolean.TRUE.equals(isSelected.get(position));
        holder.name.setText(city.getCity());
        // Names turn red to show the choice only in selectType mode; while check boxes show, every
        // name stays dark.
        holder.name.setTextColor(Color.parseColor(!showChecks && checked ? "#e5473c" : "#333333"));
        holder.item_cb.setVisibility(showChecks ? View.VISIBLE : View.GONE);
        holder.item_cb.setChecked(checked);
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox item_cb;
        TextView name;
        TextView letter;
    }
}
