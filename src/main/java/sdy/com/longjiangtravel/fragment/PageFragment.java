/*
 * A fragment that shows the news list for one theme page, picked by a 1-based page number passed
 * in through newInstance and read back in onCreate. On view creation it sets up an XListView with
 * an image header, then requests the theme list (action getInfoType). From that response it takes
 * the theme at position pages-1, loads its thumbnail into the header and then requests that
 * theme's news page by page (action getInfoList). Pull-to-refresh clears the list and reloads from
 * page 1, and load-more asks for the next page; both run after a 2-second delay. The list, the
 * theme list and page_num are shared across these callbacks, and every request body and response
 * passes through AndroidDes3Util.
 */
package sdy.com.longjiangtravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.WebTravelListDetial;
import sdy.com.longjiangtravel.adapter.TravelNewsListAdapter;
import sdy.com.longjiangtravel.bean.ThemeList;
import sdy.com.longjiangtravel.bean.TtravelNewsListBean;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;
import sdy.com.longjiangtravel.utils.GetToast;
import sdy.com.longjiangtravel.widget.XListView;

public class PageFragment extends Fragment implements XListView.IXListViewListener {
    private final String TAG = "PageFragment";

    /**
     * Bundle key under which newInstance stores the page number that onCreate reads into pages.
     */
    public static final String ARGS_PAGE = "args_page";
    /**
     * 1-based, so it is used as themes.get(pages - 1); for example, pages = 3 selects the third
     * theme returned by getInfoType.
     */
    private int pages;
    View view;
    private XListView pullLoadMoreRecyclerView;
    private TravelNewsListAdapter travelNewsListAdapter;
    private Handler mHandler;
    private List<ThemeList> themes = new ArrayList<>();
    /**
     * Handed to the adapter in initpuLLFresh, then cleared or appended in place and followed by
     * notifyDataSetChanged; item taps index into it after subtracting the header count.
     */
    List<TtravelNewsListBean> ttravelNewsListBeanList = new ArrayList<>();
    private ImageView imgNews;
    private LinearLayout pagefragment_iv;
    /**
     * Page to request next: it starts at 1, rises only after a result of "0", and goes back to 1
     * on refresh and on view creation.
     */
    private int page_num=1;


    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; pages is fixed for the fragment's lifetime.
        pages = getArguments().getInt(ARGS_PAGE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.theme_page, container, false);
        mHandler = new Handler();
        pullLoadMoreRecyclerView = (XListView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // Enables the load-more footer so that XListView calls onLoadMore on this listener.
        pullLoadMoreRecyclerView.setPullLoadEnable(true);
        pagefragment_iv = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pagefragment_iv, null);
        imgNews=(ImageView) pagefragment_iv.findViewById(R.id.img_news);
        //添加透明头部
        pullLoadMoreRecyclerView.addHeaderView(pagefragment_iv);
        // The adapter must exist before getClasses runs, because the response handlers call
        // travelNewsListAdapter.notifyDataSetChanged.
        initpuLLFresh();
        // The list field and the page number outlive the view, so they are reset before the view
        // is rebuilt and reloaded.
        ttravelNewsListBeanList.clear();
        page_num = 1;
        try {
            // Starts the chain getClasses then getInfoList; the list request needs the theme's
            // row_id, so it is sent only from the theme response.
            getClasses();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initpuLLFresh() {
        travelNewsListAdapter = new TravelNewsListAdapter(getActivity(), ttravelNewsListBeanList);
        pullLoadMoreRecyclerView.setAdapter(travelNewsListAdapter);
        pullLoadMoreRecyclerView.setXListViewListener(this);
        pullLoadMoreRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i counts the list's header rows; taps on headers or the footer open nothing.
                int index = i - pullLoadMoreRecyclerView.getHeaderViewsCount();
                if (index >= 0 && index < ttravelNewsListBeanList.size())
                    startActivity(new Intent(getActivity(), WebTravelListDetial.class).putExtra("row_id", ttravelNewsListBeanList.get(index).row_id));
            }
        });

    }


    /**
     * 加载轮播图数据
     *
     * @throws Exception
     */
    private void getClasses() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only result "0" fills the header and requests the list; any other result
                    // leaves both empty.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            ThemeList bannerBean = new ThemeList();
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.name = object.optString("name");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            themes.add(bannerBean);
                            list.add(object.optInt("row_id") + "");
                        }
                        // If fewer than pages themes have been returned, get throws, the catch
                        // below swallows it, and the list is never requested.
                        Glide.with(getActivity()).load(themes.get(pages-1).thumbnails).placeholder(R.mipmap.img16).into(imgNews);
                        // Called after themes is filled because getInfoList reads themes.get(pages
                        // - 1).row_id to build its request.
                        getInfoList();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getInfoType");
        // The JSON request is encrypted, and spaces are stripped from the encoded text before it
        // is sent.
        ServerData.getInfo(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }


    /**
     * Requests page page_num (10 items) of the selected theme's news and appends each returned
     * item to the list, so earlier pages stay in place.
     */
    private void getInfoList() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Result "0" carries data, "1" means no data, and "2" carries a server message
                    // to show.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray bannerjsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < bannerjsonArray.length(); i++) {
                            JSONObject object = bannerjsonArray.optJSONObject(i);
                            TtravelNewsListBean bannerBean = new TtravelNewsListBean();
                            bannerBean.row_id = object.optString("row_id");
                            bannerBean.title = object.optString("title");
                            bannerBean.createtime = object.optString("createtime");
                            bannerBean.thumbnails = object.optString("thumbnails");
                            bannerBean.introduce = object.optString("introduce");

                            ttravelNewsListBeanList.add(bannerBean);
                        }
                        // Advanced only after a successful page; for example, the first load moves
                        // it from 1 to 2, so the next load-more asks for page 2.
                        page_num++;
                        travelNewsListAdapter.notifyDataSetChanged();
                    } else if (jsonObject.optString("result").equals("1")) {
                        //无数据
                        if (page_num > 1) {
                            GetToast.useString(getActivity(), "已加载到底部");
                        } else {
                            GetToast.useString(getActivity(), "无数据");
                        }
                    } else if (jsonObject.optString("result").equals("2")) {
                        GetToast.useString(getActivity(), jsonObject.optString("message"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getInfoList");
        jsonObject.put("row_id", themes.get(pages - 1).row_id);
        jsonObject.put("page_num", page_num);
        // A fixed page size of 10 items per request.
        jsonObject.put("page_size", 10);
        Logger.json(jsonObject.toString());
        Logger.json(themes.toString());
        ServerData.getInfo(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    /**
     * Hides the refresh header and the load-more footer and sets the header's last-refresh label.
     */
    private void onLoad() {
        pullLoadMoreRecyclerView.stopRefresh();
        pullLoadMoreRecyclerView.stopLoadMore();
        pullLoadMoreRecyclerView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Runs on the Handler created in onCreateView, after a 2000 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the request so the response's appends start from an empty list at
                // page 1.
                ttravelNewsListBeanList.clear();
                page_num = 1;
                try {
                    getInfoList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pullLoadMoreRecyclerView.setAdapter(travelNewsListAdapter);
                // The indicators are stopped in the same run that issues the request, not from the
                // response handler.
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // No reset here, so this requests whatever page_num the last successful load
                    // left, and the handler appends the results.
                    getInfoList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notifies right away; the new rows are shown by the handler's own
                // notifyDataSetChanged when the response arrives.
                travelNewsListAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }
}
