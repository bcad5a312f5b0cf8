/*
 * Shows a popup list of account strings. Callers fill it with setData and get the tapped account
 * through an optional listener, and the popup then closes itself. The ListView's adapter is bound
 * to the stringList instance, so updates refill that same list and notify the adapter instead of
 * replacing it.
 */
package com.rallabex.sdk.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rallabex.sdk.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号弹窗视图
 */
public class AccountPopView extends PopupWindow{

    private Activity activity;

    private ListView listView;
    private List<String> stringList;
    private ArrayAdapter<String> adapter;
    private OnItemClickListener onItemClickListener;


    public AccountPopView(Activity context){
        this.activity = context;
        setOutsideTouchable(true);
        setFocusable(true);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView(){
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(ResourceId.POPWINDOW_ACCOUNT),null);
        listView = contentView.findViewById(ResourceUtil.getResId(ResourceId.LISTVIEW_ACCOUNT));
        setContentView(contentView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; the popup is dismissed whether or not one is set.
                if(onItemClickListener!=null)
                    onItemClickListener.onItemClick(stringList.get(position));
                dismiss();
            }
        });
    }

    public void setData(List<String> accountlist){
        // A null list keeps the current contents, whereas an empty list clears them.
        if(accountlist==null){
            return;
        }
        if(stringList==null){
            stringList = new ArrayList<>();
        }
        stringList.clear();
        stringList.addAll(accountlist);

        // The adapter is created on the first call with a non-null list and bound to stringList.
        // Later calls only notify it, which works because stringList stays the same instance.
        if(adapter==null){
            adapter = new ArrayAdapter<>(activity, ResourceUtil.getLayoutId(ResourceId.ITEM_POP_ACCOUNT),stringList);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 账号点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(String account);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
