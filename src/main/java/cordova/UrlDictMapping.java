package cordova;

import com.lorvivan.busi.client.common.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * www/root/url_dict.json中定义的映射对应关系，用来配置内部定位的h5页面
 */
public class UrlDictMapping {

    private static Map<String, String> mapping = new HashMap<>();

    static {
        try{
            String jsonFile = FileUtils.readTextFromAssets("www/root/url_dict.json");
            JSONArray arr = new JSONArray(jsonFile);
            for(int i = 0;i < arr.length();i ++){
                JSONObject item = arr.getJSONObject(i);
                // A missing id or url becomes an empty string. A repeated id overwrites the
                // earlier entry. If parsing fails, the map keeps only the entries read before the
                // failure.
                mapping.put(item.optString("id"), item.optString("url"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getLocalHtml(String alias){
        return "file:///android_asset/www" + UrlDictMapping.getHtmlUrl(alias);
    }

    /**
     * alias短名称:h5页面
     */
    private static String getHtmlUrl(String alias){
        return mapping.get(alias);
    }

}
