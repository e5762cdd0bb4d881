/*
 * Declares the calls between the chat service and the host game, and holds no state or code of its
 * own. Void methods named post, notify, send, report and the like push chat, mail, horn, pay,
 * share and chat-room events to the implementation. Methods returning String, boolean, int, byte[]
 * or Object[] pull game data back as direct return values. No call order is fixed here; threading,
 * null handling and failure behavior are whatever the implementing class does. Many parameters are
 * plain Strings in long rows, so argument order is checked only by position.
 */
package com.dalrolio.chatservice.host;

/**
 * 聊天与游戏的交互提供的api
 */
public interface IHost {

    /**
     * 上报最新聊天信息
     * @param latestInfo
     */
    public void postChatLatestInfo(String latestInfo);

    /**
     * 刷新联盟圈子通知数
     * @param allianceShareMailUnread
     */
    public void postAllianceShareNoticeNum(int allianceShareMailUnread);

    /**
     * 获取最新聊天信息
     */
    void getLatestChatMessage();

    /**
     * 主动获取信息
     *
     * @param msgId    从哪里开始取
     * @param msgCount 取多少条
     * @param language 要取的语言，非原文需要翻译
     */
    void getMsgBySeqId(int fromGroup, int msgId, int msgCount, String language);

    void notifyGamePayInfo(String payInfo);

    /**
     * Nine parameters: five Strings first, then canReply and mailType, then two more Strings.
     * Swapping two String arguments still compiles, so callers must keep this exact order.
     */
    void sendMailMsg(String Source, String Content, String SourceId, String SourceName, String HeadImgUrl, boolean canReply, int mailType, String ext1, String lan);

    /**
     * 是否有新的邮件
     * @param type    邮件类别
     * @param hasNewMail   是否存在
     */
    public void postNewMailExist(int type, boolean hasNewMail);

    /**
     * 统计事件
     * @param eventName
     */
    public void addEventToFaceBook(String eventName);

	 public void changeMailListSwitch(boolean isOpen);

    void set2dxViewHeight(int height, int adsorb);

    void postNotifyMailPopup();

    /**
     * 刷新邮件
     * @param jsonData 邮件数据json
     */
     public void postMailRootDataJson(String jsonData);

    void postVideoLogToServer(String string);
    
	String getNativeSourceFolder();
	
	String getNativeFrameFolder();

	public void getAllianceMember();

	void reportCustomHeadImg(String uid);

	void getNewMailFromServer(String uid, String lordId, int mailId);

	public String getNameById(String string);
	
	public void sendMessage(String string);

	/**
	 * This and the Object[] getters below return untyped arrays. The position and runtime type of
	 * each element are a convention between caller and implementation that the compiler cannot
	 * check. Each element must be cast, and changing the order on one side breaks the other.
	 */
	public Object[] getChatInfoArray(int channelType,String uid);
	    
    public Object[] getUserInfoArray(int mailId);
   
	public Object[] getChatLangArray();

	public Object[] getMailDataArray(int mailType);

	/**
	 * Returns an int rather than a boolean, so the meaning of each value is set by the
	 * implementation. Compare isCornEnough, which takes a count and answers with a boolean.
	 */
	int isHornEnough();
        
	/**
	 * 标记邮件为已读
	 * @param index
	 * @param mailIds
	 */
	void readDialogMail(int index, boolean isNeedAllianceMail, String mailIds);

	void testMailCommand();

	void showDetectMailFromAndroid(String mailRootId);

	void postCurChannel(int channel);

	void sendOriginalServerHornMessage(String hornMessage, boolean auto, String channelName, String lordId, String lordName);

	void readMail(String uid, int mailId);

	void readChatMail(String uid, int mailType);

	public void readMutiMail(String mailIds);

	/**
	 * The multi-mail methods take their IDs as one String named mailIds, so both sides must share
	 * how IDs are joined inside it. deleteMutiMailFromServer instead takes a String named mailId
	 * and no uid.
	 */
	public void deleteMutiMail(String uid, String mailIds);

	public void deleteMutiChatMail(String mailIds, int mailType);

	public void deleteMutiMailFromServer(String mailId);

	public void rewardMutiMail(String playerId, String mailIds);

	/**
	 * payResult is a bare int code with an unnamed String beside it; this interface fixes no range
	 * for either.
	 */
	public void notifyGameInPayResult(int payResult, String s);
	
	public void getUpdateMail(String mailId);

	void callXCApi();

	/**
	 * 保存图片本地路径
	 * @param playerId
	 * @param mediaFileUrl
     */
	void saveMediaFileLocalURL(int playerId, String mediaFileUrl);

	void postUnreadMailNum(int unreadMailNum);

	void postNewNearbyMsg();
	/**
	 * 保存视频和缩略图路径及视频时长、大小、宽高
	 */
	void saveVideoAndThumbnailURL(String videoPath, String thumbnailPath, int duration, int fileSize, int videoWidth, int videoHeight, int videoFrame);

	/**
	 * Takes playerPicVer in addition to playerId, which getCustomHeadPic below does not.
	 */
	public String getCustomHeadPicUrl(String playerId,int playerPicVer);

    public String getCustomHeadPic(String playerId);

	public boolean checkDynamicResource(String resName);

	/**
	 * Returns raw bytes rather than a path. The interface fixes no return value for an absent
	 * picture, so callers should handle both null and an empty array.
	 */
	public byte[] getCommonPic(String picName,String downloadPicUrl);

	public void postEventlog(String eventName, String logParams);

    public void changeNickName();

    /**
     * 获取点编号
     * @param index
     * @return
     */
    public String getPointByIndex(int index);

    /**
     * 原始聊天翻译结果
     * @param oldSentence
     * @param newSentence
     * @param langFrom
     * @param langTo
     * @param key
     */
	void notifyTranslateResult(String oldSentence, String newSentence, String langFrom, String langTo, String key);

    public void getMultiUserInfo(String uids);

    /**
     * 删除单条聊天邮件
     * @param mailType
     * @param mailId
     */
    void deleteSingleMail(int mailType, int mailId, String action, String mailIds);

    public void onTextChanged(String s);

    /**
     * Mail here is identified by a long mailKey, not by the String mail IDs used elsewhere;
     * transportMailInfo adds an int type for the same key.
     */
    public void transportMailArray(long mailKey);

    public void transportMailInfo(long mailKey,int type);
    
    public void postNewHornMessage(String hornInfo);

    public void translateMsgByLua(String text,String key);
    
    public String getLang(String key);

    /**
     * getLang1ByKey to getLang5ByKey are fixed-arity, not varargs: the digit equals the number of
     * String arguments after the key, and no method here takes more than five.
     */
    public String getLang1ByKey(String langKey, String arg1);
    public String getLang2ByKey(String langKey, String arg1, String arg2);
    public String getLang3ByKey(String langKey, String arg1, String arg2, String arg3);
    public String getLang4ByKey(String langKey, String arg1, String arg2, String arg3, String arg4);
    public String getLang5ByKey(String langKey, String arg1, String arg2, String arg3, String arg4, String arg5);

    /**
     * lon and lat travel as Strings, so their number format must be agreed between caller and
     * implementation rather than enforced by type.
     */
    public void sendChatMessage(String param, int type, String userId,int voiceTime, String lon, String lat, String str);

    public void sendHornMessage(String message, boolean noticeServer, String expFlag);

    public void setGameMusicEnable(boolean enable);

    public void setGameMusicLower(boolean lower);

    public void shieldPlayer(String uid);

    public void unShieldPlayer(String uid, String userNickName);

    public void unBanPlayer(String playerId);

    public boolean getWhiteListSwitch();

    public void saveKeyAndValueToGame(String key, String value);

    public void banPlayerByIndex(String allianceID, int mailType, String mailIDS);

    public void unBanPlayerNotice(String playerID);

    public void banPlayerNoticeByIndex(String allianceID, int mailType, String mailIDS);

    /**
     * hasInfoOnGameServer and saveInfoToGameServer share a String key and both answer with a
     * boolean.
     */
    public boolean hasInfoOnGameServer(String key);

    public boolean saveInfoToGameServer(String key);

    public void reportPlayerChatContent(String mailId, String bodyId);

    public boolean isCornEnough(int cornCount);

    public String getExpressionPrice(String expressionCount);

    public boolean subscribExpression(String expressionType);

    public void fbShare(String shareTip, String filePath);

    public void weiboShare(String shareTip, String filePath);

    public void weixinFriendShare(String shareTip, String lang, String filePath);

    public void weixinChatShare(String shareTip, String lang, String filePath);

    public void notifyShareResult(int shareType,int result);

    public void postChangedDetectMailInfo(String chageMail);

    public void postDetectMailInfo(String newMail);

    public void postDeletedDetectMailInfo(String deletedMail);

    public boolean getShowVideoTipFlag();

    public int getHornBanedTime();

    public void onBackPressed();

    public void loadingRecordVideo();

    public void xiaomiSDKInit(int gameid);

    void uploadVideoTooLarge();

    public void onChatSwitchInitFinished(boolean initSuccessful);

    public void showRewardActivityTip(String shareTip);

    void setPlayVideoDotTime(long startTime, long endTime);

    public void joinAnnounceInvitation(String id);

    void searchPlayer(String name);

    void onPrivacyAccept(boolean ok);

    String getPointByMapTypeAndIndex(int mapType, int index);

    String getPicByType(int type, int index);

    public void getRedPackageStatus(String uid);

    public void sendBottleFirstMessage(String msgIdMailID,int langIndex, String context, String param, int flag, String playerHeadImgURl, String playerLangage);

    public String getPropById(String playerID, String propID);

    public void postFirstRewardAnimationShowed(boolean isAnimationShowed);

    public void postSysMailLoadComplete(int mailType);

    public boolean canTransalteByLua();

    public void createChatRoom(String channelName,String cityName,String language,String memberList,int maxMemberCount);

    public void modifyChatRoomName(String roomId,String newName);

    public void inviteChatRoomMember(String Uid,String roomId,String memberList);

    public void kickChatRoomMember(String Uid,String roomId,String memberToKick);

    /**
     * Returns a single String for a long msgId; this interface does not fix its layout.
     */
    public String getParseNameAndContent(long msgId);

    public void quitChatRoom(String roomId);

    /**
     * sendLocalTime is passed as a String, not a number. isAudio and isRedPackage are independent
     * flags, so the signature allows both to be true at once.
     */
    public void sendChatRoomMsg(String roomId,String message,String sendLocalTime,boolean isAudio,boolean isRedPackage);

    public void selectChatRoomMember(String channelId,String userId,String memberList);

    public void getChatRoomMsgRecord(String channelId,int serverId,int seqId);

    public void sendAllianceCircleCommand(String allianceId,int seqId,String shareId,String userName,String language,String shareContent,String shareTime,String userPic);

    public void deleteAllianceShare(String allianceId,String shareId,String userId,String shareTime,int type,String extra);

    public void deleteAllianceShareNotice(String s);

    public void postNewAllianceShare();

    public void setActionAfterResume(String action,String data,String key,String value,boolean isFromFcm);

    /**
     * isPlaying is an int, not a boolean, so its allowed values are set by the implementation.
     */
    public void onResume(int isPlaying);

    void completeInitDatabase();

    void createChatSession();

    void postFriendLatestMail(String mailInfo);

    void requestMoreMail(String uid, String mailId, int count);

    void sendChaPingCmd(String cmd, int type);

    void setModdatatoserverfornew(String data);

    void translateOptimize(String text, String langFrom, String langTo, String translatedText, String key);
}
