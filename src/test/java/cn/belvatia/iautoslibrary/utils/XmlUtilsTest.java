package cn.belvatia.iautoslibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import cn.belvatia.iautoslibrary.model.APPConfigModel;
import cn.belvatia.iautoslibrary.model.URLDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

    @Test
    public void findXmlByNodeParsesConfigAndApiUrls() {
        Context context = RuntimeEnvironment.getApplication();
        // Drops the entries that earlier requests prefixed with TOOL_IP.
        XmlUtils.models = null;
        APPConfigModel config = (APPConfigModel) XmlUtils.getXmlUtils().findXmlByNode(context, "Config");
        assertEquals("iautos_lib_key", config.getAppKey());
        assertEquals("iautos_lib_secret", config.getAppSecret());
        assertEquals("http://api.live.example", config.getApiHost());
        assertEquals("http://api.staging.example", config.getTestHost());
        assertFalse(config.getTest());
        assertEquals(10000, config.getConnectTimeout());
        assertEquals("application/x-www-form-urlencoded", config.getContentType());

        URLDataModel url = (URLDataModel) XmlUtils.getXmlUtils().findXmlByNode(context, "topic_entry_standard_search");
        assertEquals("topic_entry_standard_search", url.getKey());
        assertEquals("/topic/entry/standard/search", url.getUrl());
        assertEquals("GET", url.getNetType());
    }
}
