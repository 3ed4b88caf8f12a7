// Stand-in for com.xuexiang.xui.widget.picker.widget.OptionsPickerView (XUI library): up to three linked
// wheels (the second and third lists follow the position of the wheels before them), drawn plainly with
// the platform NumberPicker in a dialog with a title bar holding cancel and confirm.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewItem;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Only the builder fields read here (title, colours, text size, the three start options,
 * restoreItem, isDialog and the listener) shape this picker.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<? extends T> options1Items = Collections.emptyList();
    private List<? extends List<? extends T>> options2Items;
    private List<? extends List<? extends List<? extends T>>> options3Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = titleButton(context, "取消");
        TextView title = titleButton(context, builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView confirm = titleButton(context, "确定");
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(confirm);
        root.addView(titleBar);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            final int level = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(level));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheelRow);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            // A hidden wheel reports 0, because fill sets an empty level's value to 0. So with a
            // province picked whose cities have no districts, the third index passed is 0.
            if (!builder.listener.onOptionsSelect(v, wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue())) {
                dialog.dismiss();
            }
        });
    }

    private static TextView titleButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(0, options1Items, builder.option1);
        // level2 and level3 read the wheels above them, so this order is needed: wheel 0 must hold
        // its clamped start option before its sub-list is chosen.
        fill(1, level2(), builder.option2);
        fill(2, level3(), builder.option3);
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private List<? extends T> level2() {
        return pick(options2Items, wheels[0].getValue());
    }

    private List<? extends T> level3() {
        List<? extends List<? extends T>> byCity = pick(options3Items, wheels[0].getValue());
        return pick(byCity, wheels[1].getValue());
    }

    private static <E> E pick(List<? extends E> list, int index) {
        // A missing list or an index past its end gives null, and fill then hides the wheel below
        // instead of failing.
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private void onWheelChanged(int level) {
        if (level == 0) {
            // With restoreItem the lower wheels go back to their first item. Without it they keep
            // their index, clamped by fill: for example, index 5 with a new list of 3 items lands
            // on 2.
            fill(1, level2(), builder.restoreItem ? 0 : wheels[1].getValue());
        }
        if (level <= 1) {
            fill(2, level3(), builder.restoreItem ? 0 : wheels[2].getValue());
        }
    }

    /** Shows items on one wheel (hidden when there are none) and selects position, kept in range. */
    private void fill(int level, List<? extends T> items, int position) {
        NumberPicker wheel = wheels[level];
        if (items == null || items.isEmpty()) {
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewItem ? ((IPickerViewItem) item).getPickerViewText() : String.valueOf(item);
        }
        // The old labels are cleared before the range changes, since NumberPicker indexes its
        // displayed array when the max value is set and would run past a shorter array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(position, texts.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }
}
