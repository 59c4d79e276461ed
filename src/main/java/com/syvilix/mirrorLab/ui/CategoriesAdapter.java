package com.syvilix.mirrorLab.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvilix.mirrorLab.R;

import java.util.ArrayList;

/**
 * Rows of the category spinner: a title and a check box, except row 0, the spinner's title. A
 * check change is kept in the row's StateVO and broadcast with its position.
 */
public class CategoriesAdapter extends ArrayAdapter<StateVO> {

    public CategoriesAdapter(Context context, int resource, ArrayList<StateVO> states) {
        super(context, resource, states);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
        final StateVO state = getItem(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(state.getTitle());

        CheckBox checkBox = convertView.findViewById(R.id.checkbox);
        checkBox.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // a recycled row must not report the state it is given
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(state.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state.setSelected(isChecked);
                Intent intent = new Intent("com.syvilix.mirrorLab.checkCahanged");
                intent.putExtra("position", position);
                intent.putExtra("isChecked", isChecked);
                getContext().sendBroadcast(intent);
            }
        });
        return convertView;
    }
}
