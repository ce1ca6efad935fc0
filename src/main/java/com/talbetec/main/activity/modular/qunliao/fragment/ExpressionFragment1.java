/*
 * Shows the emoticon GIFs from DynamicExpressionFactory as swipeable pages of grids with a row of
 * dots beneath, and turns a tapped emoticon into a SpannableString for a listener. initView loads
 * the shared expression list and cuts it into pages of 21 items, with the last page taking all the
 * rest. Each page is a prebuilt grid backed by a GridAdapter, and initViewPager then installs a
 * pager adapter over those views. The page-change listener keeps currentIndex and drawIndex on the
 * selected page and recolours the dots. The first full drawing of the dots is posted 200 ms after
 * setup, and taps reach a listener only after setOnExpressionClick.
 */
package com.talbetec.main.activity.modular.qunliao.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.model.DynamicExpression;
import com.talbetec.main.activity.modular.qunliao.model.DynamicExpressionFactory;
import com.talbetec.main.activity.utils.DensityUtil;

import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Suppresses Android lint's ValidFragment check, which flags the constructor that takes an
 * argument.
 */
@SuppressLint("ValidFragment")
public class ExpressionFragment1 extends Fragment {
    /**
     * List filled by the shared factory; each page grid holds a subList view of it rather than a
     * copy.
     */
    private List<DynamicExpression> dynamicList;
    private DynamicExpressionFactory dynamicFactory;
    private ExpressionOnclick expressionOnclick;
    ViewPager viewPager;
    /**
     * One prebuilt grid view per page, indexed by page position; the pager adapter adds and
     * removes these same instances rather than inflating new ones.
     */
    private LinkedList<View> viewPagerItems;
    private LinearLayout ll_indicator;
    /**
     * Selected page as seen by drawIndicator, which highlights dot drawIndex % pageCount.
     */
    private int drawIndex;
    /**
     * Selected page as seen by changeIndicator, which recolours only this dot and its two
     * neighbours.
     */
    private int currentIndex = 0;
    /**
     * Background resource chosen for each dot in the last drawIndicator pass, one entry per page.
     */
    private int[] mImages;
    /**
     * Number of pages built by initView; it is zero when there are fewer than 12 expressions, and
     * then no dots are drawn and changeIndicator does nothing.
     */
    private int pageCount;
    /**
     * Only stored by the one-argument constructor; it stays 0 after the no-argument one.
     */
    private int numf;

    public ExpressionFragment1() {

    }

    public ExpressionFragment1(int numf) {
        this.numf = numf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_expression1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the inflated layout, so findViewById on it finds
        // the pager and the dot container.
        initView(view);
    }

    /**
     * Rebuilds one dot per page and highlights dot drawIndex % pageCount. With 0 pages it does
     * nothing and leaves the container untouched.
     */
    private void drawIndicator() {

        if (pageCount != 0) {
            ll_indicator.removeAllViews();
            mImages = new int[(pageCount)];
            for (int i = 0; i < mImages.length; i++) {
                ImageView ivPoint = new ImageView(getActivity());
                if (i == drawIndex % (pageCount)) {
                    mImages[i] = R.drawable.current;
                } else {
                    mImages[i] = R.drawable.nochose;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7), DensityUtil.dip2px(getActivity(), 7));
                lp.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, 0, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                ivPoint.setLayoutParams(lp);
                ivPoint.setBackgroundResource(mImages[i]);
                //把图片当背景   src是把图片放在ImageView中
                ll_indicator.addView(ivPoint);
            }
        }
    }

    /**
     * 改变点
     */
    private void changeIndicator() {
        // Recolours only the selected dot and the dots on either side, relying on the dots
        // drawIndicator already built. With 3 pages, moving to page 1 makes dot 1 current and dots
        // 0 and 2 nochose. On page 0 the left neighbour is skipped, and on page 2 the right
        // neighbour (2 + 1) % 3 wraps to dot 0.
        if (pageCount > 1) {
            ll_indicator.getChildAt(currentIndex % (pageCount)).setBackgroundResource(R.drawable.current);

            if (currentIndex != 0) {
                ll_indicator.getChildAt((currentIndex - 1) % (pageCount)).setBackgroundResource(R.drawable.nochose);
            }

            ll_indicator.getChildAt((currentIndex + 1) % (pageCount)).setBackgroundResource(R.drawable.nochose);
        }
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        ll_indicator = view.findViewById(R.id.ll_home_indicator);
        viewPagerItems = new LinkedList<>();
        // The factory is a shared singleton; initExpressions clears and refills its list, so
        // dynamicList is the freshly built list.
        dynamicFactory = DynamicExpressionFactory.getInstance();
        dynamicFactory.initExpressions(getActivity());
        dynamicList = dynamicFactory.getExpressTools();
        // Integer division: 50 expressions give 59 / 21 = 2 pages, while 11 give 20 / 21 = 0 pages
        // and nothing is built.
        int count = (dynamicList.size() + 9) / 21;
        pageCount = count;
        for (int i = 0; i < count; i++) {
            // Inflated with a null parent because the pager adds the view itself in
            // instantiateItem.
            View viewPagerItem = LayoutInflater.from(getActivity()).inflate(R.layout.gradview_dynac, null);
            GridView gridView = viewPagerItem.findViewById(R.id.dynac_gridView);
            // Each page starts at i * 21 and takes 21 items, except the last, which takes
            // everything left. With 50 items, page 0 is [0, 21) and page 1 is [21, 50), so the
            // last page can hold more than 21.
            List<DynamicExpression> subList = dynamicList.subList(i * 21, (i == count - 1 ? dynamicList.size() - i * 21 : 21) + i * 21);
            gridView.setAdapter(new GridAdapter(subList));
            viewPagerItems.add(viewPagerItem);
            // Does nothing; a tap is handled by the click listener that GridAdapter.getView sets
            // on each cell's ImageView.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }

            });
        }
        // Pages must exist before the adapter is installed, since its getCount reads
        // viewPagerItems.
        initViewPager();
        /**
         * 刚开始画点
         */
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刚进入页面调用
                drawIndicator();
            }
        }, 200);


    }

    /**
     * Until this is set, taps still build the span but deliver it to nobody.
     */
    public void setOnExpressionClick(ExpressionOnclick expressionOnclick) {
        this.expressionOnclick = expressionOnclick;
    }

    public void initViewPager() {
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the view itself, so identity is the match.
                return view == object;
            }

            @Override
            public int getCount() {
                return viewPagerItems != null ? viewPagerItems.size() : 0;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt view for this position and returns it as the key; destroyItem
                // removes that same view again.
                container.addView(viewPagerItems.get(position));
                return viewPagerItems.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed and rebuild them all
                // on notifyDataSetChanged.
                return POSITION_NONE;
            }

        };

        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both indices follow the selected page, so a later drawIndicator call highlights
                // the same dot that changeIndicator has just set.
                currentIndex = position;
                drawIndex = position;
                changeIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Grid adapter for one page. getItem returns null and getItemId returns 0, so cells are
     * reached only by position in toolList.
     */
    class GridAdapter extends BaseAdapter {
        private List<DynamicExpression> toolList;

        public GridAdapter(List<DynamicExpression> toolList) {
            this.toolList = toolList;
        }

        @Override
        public int getCount() {
            return toolList != null ? toolList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A cell is inflated only when there is no view to reuse; a reused view carries its
            // ViewHolder in its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.singleexpression_spc, null);
                vh.imageView = convertView.findViewById(R.id.image_spec);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final DynamicExpression tool = toolList.get(position);
            // Shows the first frame of the GIF as a still image.
            DynamicExpressionFactory.showExpTool(getActivity(), tool.getId(), vh.imageView);
            // A new listener is set on every bind so that it captures this position's expression,
            // replacing the one from the view's earlier use.
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decodes the GIF again on each tap, takes frame 0 and passes it through big.
                    // The span text is the expression's number, and the ImageSpan draws the bitmap
                    // over all of it, so an expression with position 12 yields the text "12" shown
                    // as that image.
                    GifDrawable gifDraw = DynamicExpressionFactory.createDrawable(getActivity(), tool.getId());
                    Bitmap bitmap = gifDraw.seekToFrameAndGet(0);
                    bitmap = big(bitmap);
                    String dynamicId = String.valueOf(tool.getPosition());
                    SpannableString str = new SpannableString(dynamicId);
                    ImageSpan span = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
                    str.setSpan(span, 0, dynamicId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (expressionOnclick != null)
                        expressionOnclick.Onclick(str);
                }

            });
            return convertView;
        }

        class ViewHolder {
            private ImageView imageView;
        }

    }

    /**
     * Scales by 1 on both axes, so the result has the source's width and height.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Receives the SpannableString built for each tapped expression.
     */
    public interface ExpressionOnclick {
        void Onclick(SpannableString spannableString);
    }
}
