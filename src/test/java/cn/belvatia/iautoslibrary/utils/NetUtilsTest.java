package cn.belvatia.iautoslibrary.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void signIsMd5OfSortedPairsAndSecret() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", "1700000000");
        params.put("standard", "4");
        params.put("app_key", "k");
        // md5("app_key=k&standard=4&timestamp=1700000000iautos_lib_secret"), worked out outside Java
        assertEquals("1f76ec9785892f97cbfaef4c9453f4ab", NetUtils.getEncryptionKey(params));
    }
}
