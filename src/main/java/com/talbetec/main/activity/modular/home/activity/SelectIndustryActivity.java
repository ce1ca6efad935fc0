/*
 * Shows the industry dictionary as one three-column grid per top-level group and lets the user
 * pick a single entry across all groups. initDataAfter hides the done button and fetches the tree.
 * Each group's grid gets its own adapter, but all of them share the same click state: the selected
 * code, the highlighted TextView and a click counter. Picking an entry highlights it and shows the
 * done button, and tapping it again clears the highlight and hides the button. Done puts the
 * chosen text and code into the launching intent and finishes with result code 8.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.adapter.MyIndustryAdapter;
import com.talbetec.main.activity.modular.home.model.LocationbusinessBean;
import com.talbetec.main.activity.widget.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectIndustryActivity extends BaseActivity {

    @ViewInject(R.id.te_title)
    TextView te_title;
    @ViewInject(R.id.tv_content)
    private TextView te_put_ok;
    /**
     * TextView of the current pick; set on the first pick and read by the done button, which only
     * becomes visible after a pick.
     */
    private TextView indestryname;
    @ViewInject(R.id.list_lin)
    private LinearLayout list_ll;
    private MyIndustryAdapter listAdapter;
    private String strvalues;
    @ViewInject(R.id.imageview_finish_upload_list)
    ImageView imageview_finish_upload_list;
    /**
     * Code of the picked entry, empty until the first pick; it keeps its value after a deselect so
     * a repeat click can still be matched.
     */
    private String selectindustry = "";
    private String value;
    /**
     * Equals selectindustry while an entry is picked and becomes 0 when it is deselected; empty
     * only before the first pick.
     */
    String itemposition = "";
    /**
     * Counts repeat clicks on one entry: an even count means it is deselected and an odd one that
     * the next branch must reselect; another entry sets it back to 1.
     */
    int tag = 0;  //判断同一个值点击的次数

    @Override
    public int bindLayout() {
        return R.layout.activity_select_industry;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("选择行业");
        te_put_ok.setText("完成");
    }

    @Override
    public void initDataAfter() {
        // The done button stays hidden until an entry is picked.
        te_put_ok.setVisibility(View.GONE);
        getIndustry();
    }

    @Override
    public void setListener() {
        imageview_finish_upload_list.setOnClickListener(this);
        te_put_ok.setOnClickListener(this);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.tv_content:
                // The result extras go into the intent that started this screen, which is returned
                // with result code 8.
                Intent intent = getIntent();
                intent.putExtra("str", indestryname.getText().toString());
                Log.e("sssss", indestryname.getText().toString());
                // value is the code of the last clicked entry, which matches the highlighted one
                // whenever done is visible.
                intent.putExtra("charvalue", value);
                setResult(8, intent);
                finish();
                break;
        }
    }


    private void getIndustry() {
        // Fetches the children of the QIYEDAXUEHANGYE dictionary; errors are ignored, so the list
        // simply stays empty.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getdictionaryswithpid("QIYEDAXUEHANGYE"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                com.tencent.mm.opensdk.utils.Log.e("所在行业列表", "" + result);
                // Cleared first so another response does not add grids on top of the old ones.
                list_ll.removeAllViews();
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsonArray = obj.getJSONArray("result");
                    // Each element of result is a group: its Description becomes the grid header
                    // and its Dictionarys array the grid items.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        HeaderGridView gridView = new HeaderGridView(SelectIndustryActivity.this);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        gridView.setLayoutParams(layoutParams1);
                        gridView.setNumColumns(3);
                        gridView.setBackgroundResource(R.color.white);

                        JSONObject object = jsonArray.getJSONObject(i);

                        String industrytype = object.getString("Description");
                        JSONArray array = object.getJSONArray("Dictionarys");

                        List<LocationbusinessBean> listss = new ArrayList<LocationbusinessBean>();
                        if (array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {

                                JSONObject resultz = array.getJSONObject(j);

                                String Description = resultz.getString("Description");
                                String DictionaryValueChar = resultz.getString("DictionaryValueChar");
                                LocationbusinessBean localBean = new LocationbusinessBean(Description, DictionaryValueChar);
                                listss.add(localBean);
                                // Stores the description of the entry coded 001006; nothing else
                                // in this class reads it.
                                if (DictionaryValueChar.equals("001006")) {
                                    strvalues = Description;
                                }
                            }
                        }
                        // listAdapter is replaced for each group, so after the loop it holds the
                        // last group's adapter; each grid is still wired through setGrideClick
                        // with its own adapter.
                        listAdapter = new MyIndustryAdapter(SelectIndustryActivity.this, listss);
                        View header = View.inflate(SelectIndustryActivity.this, R.layout.industry_header, null);
                        ImageView img_hangyepic = (ImageView) header.findViewById(R.id.img_hangyepic);
                        img_hangyepic.setVisibility(View.GONE);
                        TextView te_hangye_name = (TextView) header.findViewById(R.id.te_hangye_name);
                        te_hangye_name.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_blue));
                        te_hangye_name.setText(industrytype);
                        gridView.addHeaderView(header);//往GridView上添加HeaderView
                        gridView.setAdapter(listAdapter);
                        list_ll.addView(gridView);
                        setGrideClick(listAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 给行业列表添加点击事件
     */
    private void setGrideClick(MyIndustryAdapter listAdapter) {
        // Every group's adapter gets a listener over the same fields, so one pick spans all grids
        // and picking in one grid clears the highlight in another.
        listAdapter.setmItemOnClickListener(new MyIndustryAdapter.ItemOnClickListener() {

            @Override
            public void itemOnClickListener(View view, String valueChar) {
                value = valueChar;
                //点击相同条目的 计数
                tag += 1;
                Log.e("click", "zzzzzzzzzzzzzzzzzzzzzzz______" + tag);
                // Repeat click on the last picked entry: an odd count means it is currently
                // deselected, so selectindustry is set to itemposition (0) to steer into the
                // reselect branch below. For clicks A, A, A the count runs 1, 2, 3: pick,
                // deselect, reselect.
                if (valueChar.equals(selectindustry) && !itemposition.equals("")) {
                    if (tag % 2 == 1) {
                        selectindustry = itemposition;
                    }
                    // Resetting at 10, an even value, keeps the parity and stops the counter from
                    // growing.
                    if (tag == 10) {
                        tag = 0;
                    }
                } else if (!valueChar.equals(selectindustry) && !itemposition.equals("")) {
                    // A different entry after a pick restarts the count at 1, as if it were a
                    // first click.
                    tag = 1;
                }

                // First pick: store the code, highlight the view and show done.
                if (selectindustry.equals("")) {
                    selectindustry = valueChar;
                    te_put_ok.setVisibility(View.VISIBLE);
                    itemposition = selectindustry;
                    indestryname = (TextView) view;
                    indestryname.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_blue));
                } else if (selectindustry.equals(valueChar)) {          //相同点击事件的去除状态
                    te_put_ok.setVisibility(View.GONE);
                    itemposition = "0";
                    indestryname.setTextColor(getResources().getColor(R.color.tv_back3));
                } else {
                    // A new entry, or a reselect steered here above: gray the previous TextView,
                    // then highlight and store the clicked one.
                    te_put_ok.setVisibility(View.VISIBLE);
                    indestryname.setTextColor(getResources().getColor(R.color.tv_back3));
                    indestryname = (TextView) view;
                    selectindustry = valueChar;
                    itemposition = selectindustry;
                    indestryname.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_blue));
                }
            }
        });

    }
}
