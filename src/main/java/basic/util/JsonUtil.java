/*
 * Reads a file's bytes as GBK text and parses it as a JSON object. It returns the top-level keys
 * in a map, with each element of the "data" array turned into an instance of the given class by
 * Gson. The other method serializes any object to a JSON string with Gson. The returned map is
 * null when the path is not a regular file or the text read is empty.
 */
package basic.util;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json解析工具类
 * 
 * @Class JsonUtil
 */
public class JsonUtil {

	private String tag = "JsonUtil";

	/**
	 * json文件转化为对象
	 * 
	 * @param filePath
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public Map<?, ?> jsonFileConvertObj(String filePath, Class clazz) throws Exception {
		Map<Object, Object> map = null;
		File file = new File(filePath);
        if(file.isFile()){  
            String result = "";    
            try {
                FileInputStream fin = new FileInputStream(file);
                int length = fin.available();
                byte [] buffer = new byte[length];
                fin.read(buffer);     
                // The bytes are decoded as GBK, so a file in another encoding yields wrong
                // characters.
                result = EncodingUtils.getString(buffer, "GBK");
                fin.close();     
            } catch(Exception e) {   
                // A read failure is only printed; result stays empty, so the method returns null.
                e.printStackTrace();   
            } 
            Log.i(tag, ">>>>>>>>>>解析的文件" + result);
            map = null;
            // Empty text skips parsing; malformed JSON throws JSONException out to the caller.
            if (result != null && !"".equals(result)) {
            	JSONObject jsonObject = new JSONObject(result);
    			Iterator it = jsonObject.keys();
    			map = new HashMap<Object, Object>();
    			JSONArray jsonArray = new JSONArray();
    			Gson gson = new Gson();
    			List<Object> objList = new ArrayList<Object>();
    			while (it.hasNext()) {
    				String key = (String) it.next();
    				Object value = jsonObject.get(key);
    				// Each "data" element is taken as text and mapped to clazz, so
    				// {"data":[{"a":1}],"code":0} gives "data" holding a one-object list and
    				// "code" holding 0.
    				if (key.equals("data")) {
    					jsonArray = new JSONArray(value + "");
    					for(int i = 0 ; i < jsonArray.length() ; i ++){
    						String temp = jsonArray.getString(i);
    						Object o = gson.fromJson(temp, clazz);
    						objList.add(o);
    					}
    					map.put("data", objList);
    				}else{
    					map.put(key, value);
    				}
    			}
            }
        }    
		return map;
	}

	/**
	 * 对象转化为json字符串
	 * 
	 * @param obj
	 */
	public String objConvertJsonStr(Object obj){
		Gson gson= new Gson();
		String json = gson.toJson(obj);
		return json;
	}

}
