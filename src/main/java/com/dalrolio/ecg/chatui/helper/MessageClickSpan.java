/*
 * Turns a tapped link inside a chat message into a game action. The span keeps the link text and a
 * post type, and onClick hands both to onURLClick. onURLClick sends single-chat and
 * gold-coin-fountain types straight to GameAction. It parses types 25 and up as '|'-separated and
 * lower types as comma-separated. Each parser treats the link either as a named action (game popup
 * or equipment) or as an x,y pair that must lie in 0..1200 before the map jumps there. Anything
 * thrown while parsing is caught and logged, so a bad link never crashes the click.
 */
package com.dalrolio.ecg.chatui.helper;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.util.LogUtil;

import org.apache.commons.lang3.StringUtils;

/**捕获点击事件，处理消息中的URL，例如:(23,24)就是一个URL，用户点击后，去到地图23,24坐标的建筑
 *
 */
public class MessageClickSpan extends ClickableSpan
{
    private static final String TAG = "MessageClickSpan";
    private String mUrl;
    /**
     * With the one-argument constructor this stays 0, so onURLClick uses comma parsing unless one
     * of the MsgItem checks accepts 0.
     */
    private int mPost = 0;

    public MessageClickSpan(String url, int post)
    {
        mUrl = url;
        mPost = post;
    }

    public MessageClickSpan(String url)
    {
        mUrl = url;
    }

    private boolean isCoordinateValid(String coor)
    {
        // Both ends are inclusive: "1200" passes and "1201" leads to the toast. Non-numeric text
        // makes parseInt throw, and onURLClick catches that, so the click only logs.
        return Integer.parseInt(coor) >= 0 && Integer.parseInt(coor) <= 1200;
    }

    private void onCoordinateClick(View view, String url, int post)
    {
        // split takes a regex, so the pipe must be escaped. "showGameLink" alone opens the popup
        // with an empty argument, and "showGameLink|abc" passes "abc". With an empty second part
        // or more than two parts, nothing happens.
        String[] urls = url.split("\\|");
        if(urls[0].equals("showGameLink")) {
            if (urls.length == 1) {
                GameAction.showGamePopupView(post, "");
            } else if (urls.length == 2 && StringUtils.isNotEmpty(urls[1])) {
                GameAction.showGamePopupView(post, urls[1]);
            }
        }else{
            // For example "23|24" jumps to 23,24. A link with only one part throws on urls[1],
            // which ends in the catch of onURLClick.
            if(isCoordinateValid(urls[0]) && isCoordinateValid(urls[1])) {
                GameAction.gotoCoordinate(urls[0], urls[1]);
            }else{
                Toast.makeText(view.getContext(),"coordinate ("+urls[0]+","+urls[1]+") is invalid!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onOtherClick(View view, String url, int post)
    {
        // Comma-separated, e.g. "23,24" for a coordinate or "ShowEquip,id". The equipment id goes
        // to the host once, through GameAction.
        String []urls= url.split(",");
        if(urls[0].equals("ShowEquip")){
            if (urls.length == 2 && StringUtils.isNotEmpty(urls[1])) {
                GameAction.showEquipment(urls[1]);
            }
        }else {
            if(isCoordinateValid(urls[0]) && isCoordinateValid(urls[1])) {
                GameAction.gotoCoordinate(urls[0], urls[1]);
            }else{
                Toast.makeText(view.getContext(),"coordinate ("+urls[0]+","+urls[1]+") is invalid!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onURLClick(View view, String url, int post)
    {
        try {
            if (MsgItem.isSingleChatCommon(post)) {
                GameAction.onSingleChatCommon(url,post);
            } else if (MsgItem.isGoldCoinFountain(post)) {
                GameAction.onGoldCoinFountain(url,post);
            } else if (post >= 25) { // 链接格式以 "|" 分隔
                onCoordinateClick(view, url, post);
            } else {
                onOtherClick(view, url, post);
            }
        }catch (Exception e){
            LogUtil.printException(e);
        }

    }

    @Override
    public void onClick(View view)
    {
        Log.d(TAG,"onClick");
        onURLClick(view, mUrl, mPost);
    }
}
