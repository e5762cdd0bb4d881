/*
 * Holds only public static final String fields initialised with literals, with no methods, no
 * mutable state and no required call order. Because each value is a compile-time constant, javac
 * copies it into every class that reads it, so a changed value reaches callers only after they are
 * recompiled. Each value has five dot-separated segments, and the last one repeats the number in
 * the constant's name: TIP_2449 holds "165.44.0.1.2449". Block comments group the constants by
 * flow: setup, auto login, third-party payment, SDK payment, exit, update, message storage, a
 * supplementary payment protocol and SDK results. The leading segments do not identify a block on
 * their own.
 */
package com.peldadex.sdk.analytics;

/**
 * Never instantiated by anything shown here; all members are static, so code reads them as
 * Tips.TIP_n. The distinct numbers in the names, each repeated as the final segment, keep every
 * value distinct.
 */
public class Tips {

	/************************** 配置及初始化 ***********************************/
	public static final String TIP_2449 = "165.44.0.1.2449";// 读取配置信息
	/**
	 * The second segment is not fixed within a block: TIP_19702 carries 1, while TIP_2449 and
	 * TIP_2508 to TIP_2510 carry 44.
	 */
	public static final String TIP_19702 = "165.1.0.1.19702";// 游戏官网-计费服务配置查询
	public static final String TIP_2508 = "165.44.0.1.2508";// UC SDK初始化开始
	public static final String TIP_2509 = "165.44.0.1.2509";// UC SDK初始化成功
	public static final String TIP_2510 = "165.44.0.1.2510";// UC SDK初始化失败
	/**
	 * TIP_15630 uses the all-zero middle segments "165.0.0.0." that the whole auto-login block
	 * below also uses.
	 */
	public static final String TIP_15630 = "165.0.0.0.15630";// 计费点配置错误
	/**************************自动登录**************************************/
	public static final String TIP_12558= "165.0.0.0.12558";// 应用已被其他人登录
	/**
	 * Every constant in this login block shares the prefix "165.0.0.0.", so only the trailing
	 * number separates, say, the socket-closed case (12560) from the reconnect case (12559).
	 */
	public static final String TIP_12559= "165.0.0.0.12559";// 断线后，重新连接
	public static final String TIP_12560= "165.0.0.0.12560";// socket断开
	public static final String TIP_12561= "165.0.0.0.12561";// 返回登录结果时出现异常
	public static final String TIP_12562= "165.0.0.0.12562";// 网络正常，请求登录，连接服务器失败
	public static final String TIP_12563= "165.0.0.0.12563";// 登录请求发送失败
	public static final String TIP_19778= "165.0.0.0.19778";// 验证请求组包错误
	public static final String TIP_19779= "165.0.0.0.19779";// 验证请求组包异常
	public static final String TIP_19780= "165.0.0.0.19780";// 验证请求
	public static final String TIP_19781= "165.0.0.0.19781";// 网络正常，请求登录
	public static final String TIP_19782= "165.0.0.0.19782";// 解析服务端的结果时，发生错误
	public static final String TIP_19783= "165.0.0.0.19783";// 获取验证结果时，发生错误
	public static final String TIP_19784= "165.0.0.0.19784";// 是否登录成功
	public static final String TIP_19785= "165.0.0.0.19785";// 如果Json异常，则标识成功
	public static final String TIP_19786= "165.0.0.0.19786";// 登录异常
	public static final String TIP_19892= "165.0.0.0.19892";// 登录异常(断开)
	/**
	 * TIP_9425 and TIP_9426 have no description here, so check their uses before reusing or
	 * changing them.
	 */
	public static final String TIP_9425 = "165.0.0.0.9425";
	public static final String TIP_9426 = "165.0.0.0.9426";

	/**************************第三方支付**************************************/
	public static final String TIP_10723 = "165.68.0.1.10723";// 下订单请求数据时发生异常
	/**
	 * Within this block the second and third segments vary by step rather than staying constant.
	 * For example, TIP_10729 and TIP_10730 share "165.68.1.1." and TIP_10731 and TIP_10732 share
	 * "165.68.2.1.", while TIP_10726 uses 69.
	 */
	public static final String TIP_10726 = "165.69.0.1.10726";// 调用第三方支付 操作响应结果
	public static final String TIP_10727 = "165.56.0.1.10727";// 响应的json结果
	public static final String TIP_10728 = "165.56.0.1.10728";// 组包错误
	public static final String TIP_10729 = "165.68.1.1.10729";// 开始充值，用户输入的json串，以及返回结果
	public static final String TIP_10730 = "165.68.1.1.10730";// 开始充值的结果
	public static final String TIP_10731 = "165.68.2.1.10731";// 计费点，所有可用计费点,选择的计费点
	public static final String TIP_10732 = "165.68.2.1.10732";// 计费点返回结果，用户选择的计费点
	public static final String TIP_10733 = "165.68.3.1.10733";// 流程启动计费
	public static final String TIP_10734 = "165.68.3.1.10734";// 流程启动计费结果
	public static final String TIP_10735 = "165.69.0.1.10735";// 调用第三方支付 操作异常信息
	public static final String TIP_10736 = "165.69.0.1.10736";// 调用第三方支付 解析异常信息
	public static final String TIP_12435 = "165.70.0.1.12435";// 客户端流程启动，提示用户继续支付
	public static final String TIP_12436 = "165.71.0.1.12436";// 客户端流程启动，提示用户继续支付的结果
	public static final String TIP_12508 = "165.72.0.1.12508";// 客户端，流程启动，充值续传
	public static final String TIP_12509 = "165.73.0.1.12509";// 客户端，流程启动，充值续传结果
	public static final String TIP_15525 = "165.63.2.1.15525";// 多客服的配置项
	public static final String TIP_18932= "165.63.2.1.18932";// 多客服，是否是用户点击后的结果
	/**
	 * TIP_19685 to TIP_19698 form a run of consecutive numbers, all with the prefix "165.1.0.1.".
	 */
	public static final String TIP_19685 = "165.1.0.1.19685";// 订单发起
	public static final String TIP_19686 = "165.1.0.1.19686";// 选择渠道支付(支付宝)
	public static final String TIP_19687 = "165.1.0.1.19687";// 调用第三方支付
	public static final String TIP_19688 = "165.1.0.1.19688";// 第三方支付调用返回
	public static final String TIP_19689 = "165.1.0.1.19689";// 支付SDK完成支付
	public static final String TIP_19690 = "165.1.0.1.19690";// 处理支付完成
	public static final String TIP_19691 = "165.1.0.1.19691";// 通知发货接口
	public static final String TIP_19692 = "165.1.0.1.19692";// 通知发货接口返回
	public static final String TIP_19693 = "165.1.0.1.19693";// 选择支付渠道(深圳移动和通联支付)
	public static final String TIP_19694 = "165.1.0.1.19694";// 调起autocharge
	public static final String TIP_19695 = "165.1.0.1.19695";// autocharge返回
	public static final String TIP_19696 = "165.1.0.1.19696";// 调用和通计费
	public static final String TIP_19697 = "165.1.0.1.19697";// 和通计费返回
	public static final String TIP_19698 = "165.1.0.1.19698";// 请求订单状态
	/**
	 * These mostly come in start, success and error triples per channel, such as 19705, 19706 and
	 * 19707. All keep the "165.1.0.1." prefix.
	 */
	public static final String TIP_19703 = "165.1.0.1.19703";// 订单发起成功(支付宝)
	public static final String TIP_19704 = "165.1.0.1.19704";// 选择渠道成功(支付宝)
	public static final String TIP_19705 = "165.1.0.1.19705";// 第三方支付-支付宝开始支付
	public static final String TIP_19706 = "165.1.0.1.19706";// 第三方支付-支付宝成功支付
	public static final String TIP_19707 = "165.1.0.1.19707";// 第三方支付-支付宝支付出错
	public static final String TIP_19708 = "165.1.0.1.19708";// 开始支付(深圳移动和通联支付)
	public static final String TIP_19709 = "165.1.0.1.19709";// 开始支付成功(深圳移动和通联支付)
	public static final String TIP_19710 = "165.1.0.1.19710";// 第三方支付-autocharge开始初始化
	public static final String TIP_19711 = "165.1.0.1.19711";// 第三方支付-autocharge初始化完成
	public static final String TIP_19712 = "165.1.0.1.19712";// 第三方支付-autocharge开始添加参数
	public static final String TIP_19713 = "165.1.0.1.19713";// 第三方支付-autocharge添加参数完成
	public static final String TIP_19714 = "165.1.0.1.19714";// 第三方支付-autocharge开始支付
	public static final String TIP_19715 = "165.1.0.1.19715";// 第三方支付-autocharge成功支付
	public static final String TIP_19716 = "165.1.0.1.19716";// 第三方支付-autocharge支付出错
	public static final String TIP_19717 = "165.1.0.1.19717";// 第三方支付-和通计费开始支付
	public static final String TIP_19718 = "165.1.0.1.19718";// 第三方支付-和通计费成功支付
	/**
	 * TIP_19750's own comment is just an identifier, so this constant has no prose description.
	 */
	public static final String TIP_19750 = "165.1.0.1.19750";// checkCaid

	/**************************SDK支付的交互指**************************************/
	@Deprecated
	public static final String TIP_2450 = "165.45.0.1.2450";// 请求订单
	@Deprecated
	public static final String TIP_2515 = "165.45.0.1.2515";
	@Deprecated
	public static final String TIP_2516 = "165.45.0.1.2516";
	/**
	 * Each request constant from TIP_2451 to TIP_2458 shares its second segment, 46 to 53 in
	 * order, with a pair in the SDK-results block at the end.
	 */
	public static final String TIP_2451 = "165.46.0.1.2451";// 响应订单
	public static final String TIP_2452 = "165.47.0.1.2452";// 生成订单
	public static final String TIP_2453 = "165.48.0.1.2453";// 请求展示计费点
	@Deprecated
	public static final String TIP_2454 = "165.49.0.1.2454";// 响应请求计费点
	@Deprecated
	public static final String TIP_2455 = "165.50.0.1.2455";// 请求支付
	public static final String TIP_2456 = "165.51.0.1.2456";// 响应请求支付
	@Deprecated
	public static final String TIP_2457 = "165.52.0.1.2457";// 请求支付状态
	@Deprecated
	public static final String TIP_2458 = "165.53.0.1.2458";// 通知支付状态
	public static final String TIP_2460 = "165.37.0.1.2460";// 支付成功后发货
	public static final String TIP_2519 = "165.37.0.1.2519";//支付成功后,告知SDK支付成功
	/**
	 * Most of TIP_16402 to TIP_16416 use "165.37.0.1.", but TIP_16404 uses "165.1.0.1.".
	 */
	public static final String TIP_16402 = "165.37.0.1.16402";//响应初始化信息获取
	public static final String TIP_16403 = "165.37.0.1.16403";//点击查询赠送情况
	public static final String TIP_16404 = "165.1.0.1.16404";//初始化参数为空
	public static final String TIP_16405 = "165.37.0.1.16405";//初始化处理上次支付未完成状态
	/**
	 * TIP_16400 and TIP_16406 to TIP_16408 share "165.74.0.1.", which sets them apart from the
	 * surrounding 37-prefixed constants.
	 */
	public static final String TIP_16400 = "165.74.0.1.16400";
	public static final String TIP_16406 = "165.74.0.1.16406";//执行SDK的exit方法
	public static final String TIP_16407 = "165.74.0.1.16407";//判断退出弹窗是否存在，调用SDK展示退出界面
	public static final String TIP_16408 = "165.74.0.1.16408";//执行SDK的reset方法
	public static final String TIP_16409 = "165.37.0.1.16409";//请求支付SDK的支付状态
	public static final String TIP_16410 = "165.37.0.1.16410";//开始查询账户信息
	public static final String TIP_16411 = "165.37.0.1.16411";//调用支付SDK的查询接口
	public static final String TIP_16412 = "165.37.0.1.16412";//开始计费
	public static final String TIP_16413 = "165.37.0.1.16413";//调用SDK支付之前，记录SDK的orderID
	public static final String TIP_16414 = "165.37.0.1.16414";//支付组包成功，调用SDK方法支付
	public static final String TIP_16415 = "165.37.0.1.16415";//响应请求订单
	public static final String TIP_16416 = "165.37.0.1.16416";//生成订单过程中发生异常
	/**
	 * These undescribed constants share "165.37.0.1." with TIP_2460 above and TIP_2522 in the
	 * storage block, so this prefix spans several blocks.
	 */
	public static final String TIP_12437 = "165.37.0.1.12437";
	public static final String TIP_12439 = "165.37.0.1.12439";
	public static final String TIP_12440 = "165.37.0.1.12440";
	public static final String TIP_12441 = "165.37.0.1.12441";
	public static final String TIP_12442 = "165.37.0.1.12442";
	public static final String TIP_12443 = "165.37.0.1.12443";
	public static final String TIP_12539 = "165.37.0.1.12539";
	public static final String TIP_12543 = "165.37.0.1.12543";
	/**************************SDK的退出处理**************************************/
	public static final String TIP_2462 = "165.56.0.1.2462";// 显示弹出退出
	public static final String TIP_2463 = "165.57.0.1.2463";// 调用退出接口
	public static final String TIP_2530 = "165.56.0.1.2530";// SDK定义的交互指令，显示退出
	public static final String TIP_2531 = "165.56.0.1.2531";// 业务显示id
	public static final String TIP_2532 = "165.56.0.1.2532";// 显示客户端退出弹出框
	public static final String TIP_2533 = "165.57.0.1.2533";// SDK定义的交互指令，调用业务exit方法
	public static final String TIP_2534 = "165.57.1.1.2534";// 调用业务退出方法,解析Json出现异常
	/**************************UC SDK的退出处理**************************************/
	@Deprecated
	public static final String TIP_5638= "165.63.6.1.5638";// uc sdk不需要提示退出框，业务直接去调用退出接口
	@Deprecated
	public static final String TIP_5639= "165.63.6.1.5639";// uc sdk退出
	@Deprecated
	public static final String TIP_5640= "165.63.6.1.5640";// uc sdk退出异常
	@Deprecated
	public static final String TIP_5641= "165.63.6.1.5641";// 发送交互指令26
	/**************************SDK检测更新**************************************/
	public static final String TIP_2459 = "165.54.0.1.2459";// 检测版本更新
	public static final String TIP_2511 = "165.54.0.1.2511";// 组包错误
	public static final String TIP_2512 = "165.54.1.1.2512";// 检测更新返回结果
	public static final String TIP_2513 = "165.54.2.1.2513";// 提示有新的版本是否更新
	public static final String TIP_2514 = "165.54.3.1.2514";// 下载新版本
	@Deprecated
	public static final String TIP_4402 = "165.54.1.1.4402";// 检测更新返回结果
	public static final String TIP_4403 = "165.54.1.1.4403";// 无需提示更新
	/**************************消息入库**************************************/
	public static final String TIP_2522 = "165.37.0.1.2522";// 性能测试打点
	@Deprecated
	public static final String TIP_3290 = "165.45.1.1.3290";// 更改付费状态
	/**
	 * Numbering does not follow prefix. TIP_4400, TIP_4406, TIP_4407 and TIP_4408 use
	 * "165.65.0.1.", while TIP_4401 and TIP_4409 to TIP_4413 use "165.66.0.1.".
	 */
	public static final String TIP_4400 = "165.65.0.1.4400";
	public static final String TIP_4406 = "165.65.0.1.4406";
	public static final String TIP_4407 = "165.65.0.1.4407";
	@Deprecated
	public static final String TIP_4408 = "165.65.0.1.4408";// 提交反馈后的操作
	public static final String TIP_4401 = "165.66.0.1.4401";
	public static final String TIP_4409 = "165.66.0.1.4409";
	@Deprecated
	public static final String TIP_4410 = "165.66.0.1.4410";
	public static final String TIP_4411 = "165.66.0.1.4411";
	@Deprecated
	public static final String TIP_4412 = "165.66.0.1.4412";// 提交后的操作
	@Deprecated
	public static final String TIP_4413 = "165.66.0.1.4413";// 提交上传反馈信息
	/**
	 * TIP_2481 to TIP_2495 all start with "165.63." but change the third segment between 1 and 5,
	 * as in TIP_2481 (1), TIP_2482 (2), TIP_2484 (4) and TIP_2492 (5).
	 */
	public static final String TIP_2481 = "165.63.1.1.2481";
	public static final String TIP_2482 = "165.63.2.1.2482";
	public static final String TIP_2483 = "165.63.3.1.2483";
	public static final String TIP_2484 = "165.63.4.1.2484";
	public static final String TIP_2485 = "165.63.3.1.2485";
	public static final String TIP_2486 = "165.63.3.1.2486";
	public static final String TIP_2487 = "165.63.3.1.2487";
	public static final String TIP_2488 = "165.63.2.1.2488";
	public static final String TIP_2489 = "165.63.2.1.2489";
	public static final String TIP_2490 = "165.63.2.1.2490";
	@Deprecated
	public static final String TIP_2491 = "165.63.1.1.2491";// 移动授权获取短信指令
	@Deprecated
	public static final String TIP_2492 = "165.63.5.1.2492";// 更新授权短信
	@Deprecated
	public static final String TIP_2493 = "165.63.2.1.2493";// 卓易通充值失败
	@Deprecated
	public static final String TIP_2494 = "165.63.5.1.2494";// 号码信息的Intent
	@Deprecated
	public static final String TIP_2495 = "165.63.5.1.2495";// 号码信息的扫描
	/**
	 * TIP_4766 and TIP_6656 use "165.63.1.1.", and TIP_7843 to TIP_7846 use "165.63.7.1.".
	 */
	public static final String TIP_4766 = "165.63.1.1.4766";
	public static final String TIP_6656 = "165.63.1.1.6656";
	public static final String TIP_7843 = "165.63.7.1.7843";
	public static final String TIP_7844 = "165.63.7.1.7844";
	public static final String TIP_7845 = "165.63.7.1.7845";
	public static final String TIP_7846 = "165.63.7.1.7846";
	/**
	 * Java names are case-sensitive, so this constant is reached only as Tips.tip_15695; no
	 * TIP_15695 exists.
	 */
	public static final String tip_15695 = "165.63.2.1.15695";
	/*******************************(和通，深圳移动补充协议)*****************************************/
	public static final String TIP_2496 = "165.64.1.1.2496";// 和通，深圳移动开始支付
	/**
	 * This protocol block keeps second segment 64 and uses the third segment 1 to 4: start (2496)
	 * has 1, order and result entries have 2, SDK calls have 3, and the server notice (2503) has
	 * 4.
	 */
	public static final String TIP_2497 = "165.64.2.1.2497";// 连接服务器拿到订单,返回订单信息
	public static final String TIP_2498 = "165.64.2.1.2498";// 支付成功
	public static final String TIP_2499 = "165.64.2.1.2499";// 充值失败
	public static final String TIP_2500 = "165.64.3.1.2500";// autocharge初始化
	public static final String TIP_2501 = "165.64.3.1.2501";// 添加参数
	public static final String TIP_2502 = "165.64.3.1.2502";// 开始支付
	public static final String TIP_2503 = "165.64.4.1.2503";// 通知服务器充值结果
	public static final String TIP_2504 = "165.64.3.1.2504";// 和通初始化
	public static final String TIP_2505 = "165.64.3.1.2505";// 和通支付
	public static final String TIP_2506 = "165.64.3.1.2506";// 完成手游支付的结果
	public static final String TIP_2507 = "165.64.2.1.2507";// 拲动充值失败
	/**
	 * TIP_7430 and TIP_7431 have no description and share "165.64.3.1." with the SDK-call entries
	 * such as TIP_2500 and TIP_2505.
	 */
	public static final String TIP_7430 = "165.64.3.1.7430";
	public static final String TIP_7431 = "165.64.3.1.7431";
	/*******************************(和通，深圳移动补充协议)*****************************************/

	/***********************************请求SDK的结果************************************************************/
	public static final String TIP_2535="165.46.0.1.2535";
	public static final String TIP_2536="165.46.0.1.2536";
	public static final String TIP_2537="165.47.0.1.2537";
	public static final String TIP_2538="165.47.0.1.2538";
	public static final String TIP_2539="165.48.0.1.2539";
	public static final String TIP_2540="165.48.0.1.2540";
	/**
	 * TIP_2541 to TIP_2544 have segments 49 and 50, matching the deprecated requests TIP_2454 and
	 * TIP_2455.
	 */
	@Deprecated
	public static final String TIP_2541="165.49.0.1.2541";
	@Deprecated
	public static final String TIP_2542="165.49.0.1.2542";
	@Deprecated
	public static final String TIP_2543="165.50.0.1.2543";
	@Deprecated
	public static final String TIP_2544="165.50.0.1.2544";
	public static final String TIP_2545="165.51.0.1.2545";//合作请求查询计费点是否可用
	public static final String TIP_2546="165.51.0.1.2546";//合作响应查询计费点是否可用结果
	//支付成功后，查询数据入库
	public static final String TIP_2547="165.52.0.1.2547";//SDK调用查询支付状态
	public static final String TIP_2548="165.52.0.1.2548";//SDK查询到数据之后，各自发货之后，写入响应的处理信息
	public static final String TIP_2549="165.53.0.1.2549";
	/**
	 * TIP_2550 is deprecated, while TIP_2549 with the same "165.53.0.1." prefix is not.
	 */
	@Deprecated
	public static final String TIP_2550="165.53.0.1.2550";
}
