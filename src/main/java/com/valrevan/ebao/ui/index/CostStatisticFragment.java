/*
 * Shows a cost breakdown as a pie chart plus a grid of tappable category tiles, one per category
 * with a positive amount. newInstance packs a CostStat and a type into the arguments, and onCreate
 * unpacks them and parses the total. onCreateView inflates and configures the chart once. onStart
 * then either shows the empty layout or calls setData, which rebuilds the tiles and the chart data
 * and hands each tile to show2 or show3 to choose its background and RelativeLayout anchors. The
 * type value selects the color and icon resources and which ranking screen a tile opens.
 */
package com.valrevan.ebao.ui.index;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.app.vo.statistics.CostStat;
import com.valrevan.app.vo.statistics.StatAmount;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.jl.util.NumberUtils;
import com.jl.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CostStatisticFragment extends BaseFragment {
    private TextView totalAmount;
    private LinearLayout contentLayout;
    private CostStat statics;
    /**
     * Defaults to 1 when the argument is absent; 1 and 2 each open a different ranking screen on
     * tap, and any other value opens nothing.
     */
    private int type;
    /**
     * Stays 0 when the total string cannot be parsed, which makes onStart show the empty layout
     * instead of the chart.
     */
    private float total;

    private RelativeLayout layout1;
    private PieChart mChart;
    private List<StatAmount> details;
    /**
     * Slice labels and entries, kept in step with each other and with the colors list in setData;
     * both are cleared on every setData call so repeated onStart calls do not pile up slices.
     */
    private ArrayList<String> xVals = new ArrayList<>();
    private ArrayList<Entry> yVals = new ArrayList<>();

    public static CostStatisticFragment newInstance(int type, CostStat statics) {
        CostStatisticFragment fragment = new CostStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", statics);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        statics = (CostStat) bundle.getSerializable("data");
        type = bundle.getInt("type", 1);
        String totalAmount = statics.getTotal_amount();
        try {
            total = Float.parseFloat(totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        details = statics.getStatAmountList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only when it is null and is reused afterwards, so the
        // chart setup below runs once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jz_type, container, false);
            totalAmount = (TextView) view.findViewById(R.id.total_amount);
            contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
            setDynamicBox(contentLayout);
            layout1 = (RelativeLayout) view.findViewById(R.id.layout);
            mChart = (PieChart) view.findViewById(R.id.chart1);

            mChart.setHoleRadius(55f);
            mChart.setDrawHoleEnabled(true);
            mChart.setDescription("");
            mChart.setDrawYValues(false);
            mChart.setRotationAngle(0);
            mChart.setDrawXValues(true);
            mChart.setRotationEnabled(false);
            // Values are treated as percentages but y values are hidden, so the text on each slice
            // comes from the xVals labels that setData fills.
            mChart.setUsePercentValues(true);

            mChart.animateXY(1000, 1000);

            Legend l = mChart.getLegend();
            // With no legend object, legend drawing is switched off instead of being positioned.
            if (l != null) {
                l.setPosition(Legend.LegendPosition.NONE);
            } else {
                mChart.setDrawLegend(false);
            }
            // Selection callbacks are registered but do nothing.
            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex) {
                }

                @Override
                public void onNothingSelected() {
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setData divides by total and needs at least one detail, so a zero total or a null or
        // empty list shows the empty layout instead.
        if (total != 0 && details != null && details.size() != 0) {
            if (box != null) {
                box.hideAll();
            }
            setData(type);
        } else {
            if (box != null) {
                box.showEmptyLayout();
            }
        }
    }

    private void setData(final int type) {
        totalAmount.setText(Html.fromHtml(getString(R.string.total_template, "今", NumberUtils.keep2decimal(total))));
        ArrayList<Integer> colors = new ArrayList<>();
        layout1.removeAllViews();
        yVals.clear();
        xVals.clear();
        // Only categories with a positive amount get a tile, so only they shape the grid.
        int size = 0;
        // Amounts that fail to parse are logged and not counted, matching the skip in the second
        // loop.
        for (StatAmount detail : details) {
            try {
                if (Float.parseFloat(detail.getStat_amount()) > 0) {
                    size++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int width = UIUtils.getScreenWidth(mContext);
        int row = 0;
        // More than three tiles use three columns when size divides by 3, two when it is even,
        // otherwise three with a shorter last row; e.g. 6 tiles give 2 rows of 3, 4 give 2 rows of
        // 2, 7 give 3 rows with 1 tile in the last. Up to three tiles share one row and row stays
        // 0.
        if (size > 3) {
            if (size % 3 == 0) {
                width /= 3;
                row = size / 3;
            } else if (size % 2 == 0) {
                width /= 2;
                row = size / 2;
            } else {
                width /= 3;
                row = size / 3 + 1;
            }
        } else {
            // Math.max keeps the division valid when no amount is positive.
            width = width / Math.max(size, 1);
        }

        for (int d = 0; d < details.size(); d++) {
            StatAmount detail = details.get(d);
            float amount = 0;
            try {
                amount = Float.parseFloat(detail.getStat_amount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Parse failures leave amount at 0 and are skipped here, so yVals, xVals and colors
            // always grow together.
            if (amount <= 0) {
                continue;
            }
            // i counts the tiles placed so far, so ids and anchors follow the added tiles.
            int i = yVals.size();
            final String statName = detail.getStat_name();
            final String statType = detail.getStat_type();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_jz_radiobutton, null, false);
            // Tile index i gets id i+1, so ids start at 1; show2 and show3 rely on this to anchor
            // a tile to a neighbor by id.
            view.setId(i + 1);
            final TextView typeNameTv = (TextView) view.findViewById(R.id.typeNameTv);
            typeNameTv.setText(statName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", statName);
                    bundle.putString("type", statType);
                    // Uses the type passed to setData, captured when the listener is created.
                    if (type == 1) {
                        mContext.startActivity(PayTypeRankingActivity.class, bundle);
                    } else if (type == 2) {
                        mContext.startActivity(JZRankingActivity.class, bundle);
                    }
                }
            });
            // Share of the total in percent; e.g. 12 of 400 gives 3, below 5, so that slice gets
            // an empty label.
            float percent = (amount / total) * 100;
            // The entry's x index is the tile index i and its data is d, the position in details.
            yVals.add(new Entry(amount, i, d));


            String xVal = "";
            if (percent >= 5) {
                xVal = NumberUtils.keep2decimal(percent) + "%";
            }
            xVals.add(xVal);
            // One name, fyfx_<type>_<statType>, is looked up as both a color and a drawable, so a
            // slice's color and its tile's icon come from resources of the same name.
            String icon = "fyfx_" + type + "_" + statType;
            int cId = mContext.getResources().getIdentifier(icon, "color", mContext.getPackageName());
            colors.add(getResources().getColor(cId));
            int resId = mContext.getResources().getIdentifier(icon, "drawable", mContext.getPackageName());
            typeNameTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            TextView amountTv = (TextView) view.findViewById(R.id.amountTv);
            amountTv.setText(NumberUtils.keep2decimal(amount));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The two-column layout is used only when size is even but not a multiple of 3; every
            // other size, including one or three tiles, goes to show3.
            if (size % 3 == 0) {
                show3(size, width, row, i, view, params);
            } else if (size % 2 == 0) {
                show2(size, width, row, i, view, params);
            } else {
                show3(size, width, row, i, view, params);
            }
            layout1.addView(view, params);
        }


        // Colors are applied in the same order the entries were added.
        PieDataSet set1 = new PieDataSet(yVals, "");
        set1.setSelectionShift(5f);
        set1.setSliceSpace(0);
        set1.setColors(colors);

        PieData data = new PieData(xVals, set1);
        // Clearing first drops the previous data before the new set is applied.
        mChart.clear();
        mChart.setData(data);
    }

    /**
     * Styles and places tile i in a two-column grid: in the first row the left tile gets
     * bg_fytj_type and the right bg_fytj_type2; later rows use type3 for the right column (odd i)
     * and type4 for the left.
     */
    private void show2(int size, int width, int row, int i, View view, RelativeLayout.LayoutParams params) {
        if (i / 2 + 1 == 1) {
            if (i == 1) {
                view.setBackgroundResource(R.drawable.bg_fytj_type2);
            } else {
                view.setBackgroundResource(R.drawable.bg_fytj_type);
            }
        } else if ((i / 2 + 1) * 2 - i - 1 == 0) {
            view.setBackgroundResource(R.drawable.bg_fytj_type3);
        } else {
            view.setBackgroundResource(R.drawable.bg_fytj_type4);
        }

        // Because ids are index+1, id i-1 is the tile two places back (first of the previous row)
        // and id i is the tile just before; e.g. tile 2 sits below tile 0 and tile 3 right of tile
        // 2.
        if (i == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (i != 0 && i % 2 == 0) {
            params.addRule(RelativeLayout.ALIGN_LEFT, i - 1);
            params.addRule(RelativeLayout.BELOW, i - 1);
        } else if (i % 2 == 1) {
            params.addRule(RelativeLayout.ALIGN_TOP, i);
            params.addRule(RelativeLayout.RIGHT_OF, i);
        }
    }

    /**
     * Same scheme as show2 with three columns; the right column is i%3==2, which gets type2 in the
     * first row and type3 after.
     */
    private void show3(int size, int width, int row, int i, View view, RelativeLayout.LayoutParams params) {
        // Tiles in the last row are widened to fill the screen: with 5 tiles, row 2 and width W/3,
        // the last row holds 5-3=2 tiles each 3*(W/3)/2, about W/2. With row 0 (three tiles or
        // fewer) this never applies.
        if (i / 3 + 1 == row) {
            width = (3 * width) / (size - (row - 1) * 3);
            params.width = width;
        }

        if (i / 3 + 1 == 1) {
            if (i == 2) {
                view.setBackgroundResource(R.drawable.bg_fytj_type2);
            } else {
                view.setBackgroundResource(R.drawable.bg_fytj_type);
            }
        } else if ((i / 3 + 1) * 3 - i - 1 == 0) {
            view.setBackgroundResource(R.drawable.bg_fytj_type3);
        } else {
            view.setBackgroundResource(R.drawable.bg_fytj_type4);
        }

        if (i == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (i != 0 && i % 3 == 0) {
            // Id i-2 is tile i-3, the first tile of the previous row; e.g. tile 3 goes below tile
            // 0.
            params.addRule(RelativeLayout.ALIGN_LEFT, i - 2);
            params.addRule(RelativeLayout.BELOW, i - 2);
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, i);
            params.addRule(RelativeLayout.RIGHT_OF, i);
        }
    }
}
