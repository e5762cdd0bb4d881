package com.dalrolio.ecg.chatui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import com.dalrolio.ecg.chatui.data.model.IFriend;

import java.util.List;

/**
 * Suggestion adapter for @-mentions. It filters friends by the text after the last '@' in the
 * typed input.
 */
public class FriendAtAdapter extends BaseFilterAdapter<IFriend> {

    public FriendAtAdapter(Context context, int resource) {
        super(context, resource);
    }

    public FriendAtAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public FriendAtAdapter(Context context, int resource, int textViewResourceId, List<IFriend> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public FriendAtAdapter(Context context, int resource, int textViewResourceId, IFriend[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public FriendAtAdapter(Context context, int resource, List<IFriend> objects) {
        super(context, resource, objects);
    }

    public FriendAtAdapter(Context context, int resource, IFriend[] objects) {
        super(context, resource, objects);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null){
            mFilter = new FriendAtFilter();
        }
        return mFilter;
    }

    @Override
    protected boolean isFilterCondition(IFriend obj, String prefix) {
        if (obj == null || TextUtils.isEmpty(obj.getName())){
            return false;
        }

        if (!hasAtPrefix(prefix)){
            return false;
        }
        // For example, "hi @Jo" gives "jo". When nothing follows the '@', every friend with a name
        // matches.
        String at = getAtPrefix(prefix);
        if (TextUtils.isEmpty(at)){
            return true;
        }

        String name = obj.getName().toLowerCase();
        if (name.startsWith(at)){
            return true;
        }

        //搜索每个单词，匹配小写
        String[] names = name.split(" ");
        for (String str : names){
            if (str.startsWith(at)){
                return true;
            }
        }
        return false;
    }

    private String getAtPrefix(CharSequence prefix){
        if (TextUtils.isEmpty(prefix)){
            return null;
        }
        String str = prefix.toString();
        int atIndex = str.lastIndexOf("@");
        if (atIndex < 0 || atIndex >= str.length()){
            return null;
        }
        String atStr = str.substring(atIndex+1);

        //首先使用整个@之后的假名进行过滤，使用name总是小写，prefix也要转为小写
        return atStr.toLowerCase();   // lower case anyway
    }

    private boolean hasAtPrefix(CharSequence prefix){
        if (TextUtils.isEmpty(prefix)){
            return false;
        }


        String str = prefix.toString();
        int atIndex = str.lastIndexOf("@");
        if (atIndex < 0 || atIndex >= str.length()){
            return false;
        }
        return true;
    }

    private class FriendAtFilter extends CustomFilter{

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            if (resultValue == null){
                return "";
            }
            StringBuffer sb = new StringBuffer();
            if (resultValue instanceof IFriend){
                sb.append(((IFriend) resultValue).getName());
            }else{
                sb.append(resultValue);
            }
            return sb;
        }
    }
}
