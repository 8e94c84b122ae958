package ir.welmerix.CustomView;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import ir.welmerix.R;
import ir.welmerix.uicomponent.Helper.NumberUtil;

/**
 * The marker a line chart shows over the tapped point: the value, grouped in thousands and in
 * Persian digits, centred above the point. Its layout holds a TextView with the id tvContent.
 */
public class CustomMarkerView extends MarkerView {
    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(NumberUtil.toPersianNumber(String.format("%,.0f", e.getVal())));
    }

    @Override
    public int getXOffset() {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
