/*
 * Base screen that creates a RequestManager for each activity and forces portrait. It then calls
 * the subclass hooks initViews, loadData and setOnClick in that fixed order inside onCreate, and
 * cancels the manager's requests in onDestroy. Subclasses must bind their views in initViews,
 * because the two later hooks run straight after it.
 */
package cn.belvatia.iautoslibrary.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.belvatia.iautoslibrary.http.RequestManager;
import cn.belvatia.iautoslibrary.utils.LogUtils;

public abstract class LibBaseActivity extends AppCompatActivity {

    protected RequestManager requestManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so getRequestManager already returns it while super.onCreate
        // and the subclass hooks run.
        requestManager=new RequestManager(this);
        super.onCreate(savedInstanceState);
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 绑定页面控件
        initViews(savedInstanceState);
        // 加载数据
        loadData();
        // 绑定点击事件
        setOnClick();
    }

    /**
     * 绑定页面控件,在onCreate里已加载
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 加载数据,在onCreate里已加载 
     */
    protected abstract void loadData();

    /**
     * 绑定点击事件,在onCreate里已加载 
     */
    protected abstract void setOnClick();

    /**
     * 请求管理器
     * 用来管理并终止当前Activity中所有的网络请求
     * @return RequestManager
     */
    public RequestManager getRequestManager(){
        return requestManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and disconnects the requests this screen registered.
        requestManager.cancelRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i("当前启动Activity===" + this.getClass().getName());
    }
}
