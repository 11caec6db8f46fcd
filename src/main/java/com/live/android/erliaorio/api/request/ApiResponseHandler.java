/*
 * Turns the JSON body of a finished request into typed arguments for a ResultCallback. The
 * constructor builds an AsyncJsonPoster bound to this handler, and the poster reports back through
 * onSuccess or onError. onSuccess parses the body and checks its boolean state. When state is true
 * it switches on the request code fixed at construction and either calls listener.handleResult
 * directly or hands the JSON to a private helper that parses one payload shape. When state is
 * false, or parsing throws, it calls handleErrorInfo; request codes 1037, 1136, 1137 and any
 * unlisted code get no callback.
 */
package com.live.android.erliaorio.api.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.BillInfo;
import com.live.android.erliaorio.bean.BillInfoTotal;
import com.live.android.erliaorio.bean.CallGiftRecordInfo;
import com.live.android.erliaorio.bean.DailyTask;
import com.live.android.erliaorio.bean.ExchangeInfo;
import com.live.android.erliaorio.bean.FanFollowInfo;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.bean.PackageInfo;
import com.live.android.erliaorio.bean.RechargeInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.bean.UserGiftInfo;
import com.live.android.erliaorio.bean.UserLabelInfo;
import com.live.android.erliaorio.bean.WithdrawBaseInfo;
import com.live.android.erliaorio.bean.WorkStationInfo;
import com.live.android.erliaorio.bean.WorkStationUserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseHandler extends BaseResponseHandler {
	
	/**
	 * Set only when the listener is itself a Context, and null otherwise; the user-detail helpers
	 * skip their profile-cache writes when it is null.
	 */
	private Context context;
	/**
	 * One Gson instance per handler, used wherever a TypeToken list type or a single bean is
	 * parsed without GsonTools.
	 */
	private Gson jsonParser;

	/**
	 * The fields are assigned before the poster is created, so the poster receives the final tag
	 * and this fully set-up handler as its target.
	 */
	public ApiResponseHandler(ResultCallback listener, String requestTag, int requestCode) {
		this.requestCode = requestCode;
		this.listener = listener;
		if (listener instanceof Context)
			this.context = (Context) listener;

		this.requestTag = requestTag;
		// The poster is given this handler, so its outcome comes back through onSuccess or onError
		// below.
		request = new AsyncJsonPoster(this.requestTag, this); 
		
		jsonParser = new Gson();
	}
	@Override
	public void onError(String errorStr) {
		super.onError(errorStr);
		listener.handleErrorInfo(errorStr, errorStr, 0, requestCode, 0, 0);
	}

	//用户详情
	private void handleUserDetailWithAward(String jsonString) {
		UserDetailInfo userDetailInfo;
		try {
			userDetailInfo = GsonTools.fromJson(jsonString, UserDetailInfo.class);

			JSONObject mJsonObject = new JSONObject(jsonString);
			userDetailInfo.parseImSetting(mJsonObject.optJSONObject("imSetting"));

			SharedPreferencesUtil.saveData(context, "comeBackAward", mJsonObject.optInt("comeBackAward"));
			
			// The invite link is cleared before the new profile is cached as JSON, and both writes
			// happen only when a Context is available.
			if (context != null) {
				//清除邀请链接
				UserInfoSharedPreference.saveUserInfoString(context, "inviteUrl", null);
				UserInfoSharedPreference.saveUserDetailString(context, GsonTools.toJson(userDetailInfo));
			}
		} catch (Exception e) {
			listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestCode, 0, 0);
			return;
		}
		listener.handleResult(userDetailInfo, null, null, null, requestCode, 0, 0, 0);
	}

	//用户详情
	private void handleUserDetail(String jsonString) {
		UserDetailInfo userDetailInfo;
		try {
			userDetailInfo = GsonTools.fromJson(jsonString, UserDetailInfo.class);
			JSONObject mJsonObject = new JSONObject(jsonString);
			userDetailInfo.parseImSetting(mJsonObject.optJSONObject("imSetting"));

			if (context != null) {
				//清除邀请链接
				UserInfoSharedPreference.saveUserInfoString(context, "inviteUrl", null);
				UserInfoSharedPreference.saveUserDetailString(context, GsonTools.toJson(userDetailInfo));
			}
		} catch (Exception e) {
			listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestCode, 0, 0);
			return;
		}
		listener.handleResult(userDetailInfo, null, null, null, requestCode, 0, 0, 0);
	}

	// 黑名单
	private void handleBlacklist(JSONObject mJsonObject) {
		List<UserBaseInfo> resultBlackList = new ArrayList<>();
		try {
			String resultString = mJsonObject.optString("pullblackUserList", "");
			Type listType = new TypeToken<List<UserBaseInfo>>() {}.getType();
			resultBlackList = (List<UserBaseInfo>) jsonParser.fromJson(resultString, listType);
		} catch (Exception e) {
			// A failed parse is only printed; the empty list created above is still delivered.
			System.out.println(CommTool.getErrorStack(e, -1));
		}
		
		if (resultBlackList == null) 
			resultBlackList = new ArrayList<>();
			
		// The handler's resultCode fills all three integer slots, and the other object slots stay
		// null.
		listener.handleResult(resultBlackList, null, null, null , requestCode, resultCode, resultCode, resultCode);
	}
	
	// 粉丝 关注列表
	private void handleFanFollowList(JSONObject mJsonObject) {
		List<FanFollowInfo> resultFanList = new ArrayList<>();
		try {
			String resultString = mJsonObject.optString("list", "");
			Type listType = new TypeToken<List<FanFollowInfo>>() {}.getType();
			resultFanList = (List<FanFollowInfo>) jsonParser.fromJson(resultString, listType);
			if (resultFanList == null) 
				resultFanList = new ArrayList<>();
		} catch (Exception e) {
			System.out.println(CommTool.getErrorStack(e, -1));
		}
		listener.handleResult(resultFanList, null, null, null, requestCode, resultCode, resultCode, resultCode);
	}
	
	// 充值
	private void handleRechargeList(JSONObject mJsonObject) {
		List<RechargeInfo> mainRechargeList = new ArrayList<>();
		List<RechargeInfo> disRechargeList = new ArrayList<>();
		int money = 0;
		try {
			money = mJsonObject.optInt("jewel", 0);
			String mainlistString = mJsonObject.optString("specialCatalogs", "");
			String dislistString = mJsonObject.optString("catalogs", "");
			Type listType = new TypeToken<List<RechargeInfo>>() {}.getType();
			mainRechargeList = (List<RechargeInfo>) jsonParser.fromJson(mainlistString, listType);
			disRechargeList = (List<RechargeInfo>) jsonParser.fromJson(dislistString, listType);
		} catch (Exception e) {
		}
		
		// The specialCatalogs list goes in the first object slot, the catalogs list in the second,
		// and jewel in the first integer slot.
		listener.handleResult(mainRechargeList, disRechargeList, null, null, requestCode, money, resultCode, resultCode);
	}
	
	// 账单明细
	private void handleBillInfo(JSONObject mJsonObject) {
		List<BillInfoTotal> resultBills = new ArrayList<>();
		double tax = 0;
		int incomeTotal = 0;
		
		try {
			JSONObject data = mJsonObject.optJSONObject("billInfo");
			if(data != null) {
				incomeTotal = data.optInt("totalValue", 0);
				tax  = data.optDouble("totalRedpacketAmt", 0);
				
				String resultString = data.optString("records", "");
				Type listType = new TypeToken<List<BillInfoTotal>>() {}.getType();
				
				resultBills = (List<BillInfoTotal>) jsonParser.fromJson(resultString, listType);
			}
		} catch (Exception e) {
		}
		// tax is boxed into the second object slot, and incomeTotal fills both the first and
		// second integer slots.
		listener.handleResult(resultBills, tax, null, null, requestCode, incomeTotal, incomeTotal, resultCode);
	}
	
	// 用户标签
	private void handleUserLabelList(String dataString) {
		List<UserLabelInfo> userLabelList = null;
		try {
			userLabelList = GsonTools.toList(dataString, UserLabelInfo.class);
		} catch (Exception e) {
		}
		
		if(userLabelList == null) 
			userLabelList = new ArrayList<>();
		
		listener.handleResult(userLabelList, null, null, null, requestCode, resultCode, resultCode, resultCode);
	}
	
	// 用户礼物
	private void handleUserGiftList(String dataString) {
		List<UserGiftInfo> reslutList = null;
		try {
			reslutList = GsonTools.toList(dataString, UserGiftInfo.class);
		} catch (Exception e) {
		}
		
		if(reslutList == null) 
			reslutList = new ArrayList<>();
		
		listener.handleResult(reslutList, null, null, null, requestCode, resultCode, resultCode, resultCode);
	}
	
	// 通话礼物
	private void handleCallGiftRecordList(String dataString) {
		List<CallGiftRecordInfo> reslutList = null;
		try {
			reslutList = GsonTools.toList(dataString, CallGiftRecordInfo.class);
		} catch (Exception e) {
		}
		
		if(reslutList == null) 
			reslutList = new ArrayList<>();
		
		listener.handleResult(reslutList, null, null, null, requestCode, resultCode, resultCode, resultCode);
	}
	
	// 五种标签
	private void handleFiveLabelLists(JSONObject mJsonObject) {
		List<List<UserLabelInfo>> resultList = new ArrayList<>();
		List<UserLabelInfo> list1 = null;
		List<UserLabelInfo> list2 = null;
		List<UserLabelInfo> list3 = null;
		List<UserLabelInfo> list4 = null;
		List<UserLabelInfo> list5 = null;
		
		try {
			list1 = GsonTools.toList(mJsonObject.optString("list1"), UserLabelInfo.class);
			list2 = GsonTools.toList(mJsonObject.optString("list2"), UserLabelInfo.class);
			list3 = GsonTools.toList(mJsonObject.optString("list3"), UserLabelInfo.class);
			list4 = GsonTools.toList(mJsonObject.optString("list4"), UserLabelInfo.class);
			list5 = GsonTools.toList(mJsonObject.optString("list5"), UserLabelInfo.class);
		} catch (Exception e) {}
		
		if(list1 == null) list1 = new ArrayList<UserLabelInfo>();
		if(list2 == null) list2 = new ArrayList<UserLabelInfo>();
		if(list3 == null) list3 = new ArrayList<UserLabelInfo>();
		if(list4 == null) list4 = new ArrayList<UserLabelInfo>();
		if(list5 == null) list5 = new ArrayList<UserLabelInfo>();
			
		resultList.add(list1);
		resultList.add(list2);
		resultList.add(list3);
		resultList.add(list4);
		resultList.add(list5);
		
		listener.handleResult(resultList, null, null, null, requestCode, resultCode, resultCode, resultCode);
	}
	
	// 用户列表及图片
	private void handleUserListWithPics(String dataString,String pics) {
		List<UserBaseInfo> reslutList = new ArrayList<>();
		List<String> picList = new ArrayList<>();
		try {
			reslutList = GsonTools.toList(dataString, UserBaseInfo.class);
			if (!StringUtils.isBlank(pics)) {
				JSONArray picyArray = new JSONArray(pics);
				int length = picyArray.length();
				// An element without pic adds an empty string, so [{"pic":"a"},{}] gives ["a",""];
				// if an element is not an object, the loop stops and the pictures gathered so far
				// are kept.
				for (int i = 0; i < length; i++) {
					JSONObject jsonPic = picyArray.getJSONObject(i);
					String pic = jsonPic.optString("pic");
					picList.add(pic);
				}
			}
		} catch (Exception e) {
		}

		
		if(reslutList == null) 
			reslutList = new ArrayList<>();
		
		listener.handleResult(reslutList, picList, null, null, requestCode, resultCode, resultCode, resultCode);
	}
		
	// 所有职业或类型
	private void handleJobsOrKinds(JSONObject mJsonObject) {
		List<String> kindJobs = new ArrayList<>();
		try {
			JSONArray arr = mJsonObject.optJSONArray(resultCode == 4 ? "jobs" : "kinds" );
			if(arr != null) {
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					String job = arr.getString(i);
					kindJobs.add(job);
				}
			}
		} catch (Exception e) {
		}
		
		//判断是否null
		if(kindJobs == null) 
			kindJobs = new ArrayList<>();
		
		listener.handleResult(kindJobs, null, null, null, requestCode, resultCode, resultCode, resultCode);
	}
	
	/**
	 * 解析返回数据，state 为 true 时按请求码分发结果，否则回调错误信息
	 */
	@Override
	public void onSuccess(String result) {
		// The request code is logged with the body appended, and a null body is logged as an empty
		// string.
		LogDataUtils.logData("返回数据", requestCode+(result == null ? "" : result));
		
		try {
			  // A null or non-JSON body throws here, and the catch at the end reports the generic
			  // error.
			  JSONObject mJsonObject = new JSONObject(result);
			  // getBoolean throws when state is missing, which also leads to the generic error
			  // rather than to the failure branch.
			  boolean state = mJsonObject.getBoolean("state");
			  if (state) {
				  switch (requestCode) {
  						// All these codes share the detail handler that also stores comeBackAward.
  						case 1001:
  						case 1002:
  						case 1003:
  						case 1004:
  						case 1017:
  						case 1601:
  						case 2008:{
	  						// 获取用户详细信息
	  						handleUserDetailWithAward(result);
						}break;
	  					case 1005:{
	  						listener.handleResult(mJsonObject.optString("result"), null, null, null, requestCode, 0, 0, 0);
	  					}break;
	  					case 1006: {
  							// 返回校验码
	  						int category = 0;
	  						if(mJsonObject.optJSONObject("data") != null)
	  							category = mJsonObject.optJSONObject("data").optInt("checkCode");
	  	  					listener.handleResult(category, null, null, null, requestCode, 0, 0, 0);
	  					}break;
	  					case 1007:
  						case 1008:
  						case 1009:{
							// 返回 loginKey
							String loginKey = "";
							if(mJsonObject.optJSONObject("data") != null)
								loginKey = mJsonObject.optJSONObject("data").optString("loginKey", "");
	  						listener.handleResult(loginKey, null, null, null, requestCode, 0, 0, 0);
  						}break;
  						case 1010:{
	  						// 获取用户详细信息
	  						handleUserDetail(result);
						}break;
						// Passes the inherited resultData through unchanged, with resultCode in
						// every integer slot.
						case 1011:
						case 1019:{
							listener.handleResult(resultData, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}break;	
  						case 1012:{
  							// The top-level result string goes first and resultData second, with
  							// resultCode only in the first integer slot.
  							listener.handleResult(mJsonObject.optString("result"), resultData, null, null, requestCode, resultCode, 0, 0);
  						}break;
  						case 1013:
  						case 1014:{
  							// 粉丝 关注列表
  							handleFanFollowList(mJsonObject); 									
						}break;
						case 1015:
						case 1016:{
							listener.handleResult(resultData, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}break;
						case 1018:{
							listener.handleResult(resultData, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}break;
  						case 1021:{
  							// 充值列表
  							handleRechargeList(mJsonObject);
						}break;
  						// Both pay strings are passed, and optString turns a missing key into an
  						// empty string.
  						case 1022:
  						case 1023:{
  							listener.handleResult(mJsonObject.optString("payUrl"), mJsonObject.optString("payReferer"), null, null, requestCode, 0, 0, 0);
  						}break;
  						case 1030:
  						case 1032:
  						case 1033:
  						case 1035:{
  							listener.handleResult(mJsonObject.optString("result"), resultData, null, null, requestCode, resultCode, 0, 0);
						}break;
  						// The relation is sent as an integer: 1 only when userRelation.relation is
  						// true, and 0 when the flag is false or the object is absent.
  						case 1031:{
							// 用户间的关系
							boolean relation = false;	
							if(mJsonObject.optJSONObject("userRelation") != null)
								relation = mJsonObject.optJSONObject("userRelation").optBoolean("relation", false);
							listener.handleResult(resultData, null, null, null, requestCode, relation ? 1 : 0, resultCode, resultCode);
						}break;
	  					case 1034:{
	  						// 黑名单
	  						handleBlacklist(mJsonObject);
						}break;
						case 1036:{
							// A missing baseWithdrawInfo gives an empty string, Gson turns that
							// into null, and the generic error is reported before return.
							String withdrawStr = mJsonObject.optString("baseWithdrawInfo");
							WithdrawBaseInfo baseWithdrawInfo = jsonParser.fromJson(withdrawStr, WithdrawBaseInfo.class);
							if(baseWithdrawInfo == null) {
								listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestCode, 0, 0);
								return;
							}
							
							// ruleUrl, withdrawUrl and skipType sit at the top level of the body
							// and are copied onto the bean; skipType defaults to 0.
							baseWithdrawInfo.setRuleUrl(mJsonObject.optString("ruleUrl", ""));
                            baseWithdrawInfo.setWithdrawUrl(mJsonObject.optString("withdrawUrl", ""));
                            baseWithdrawInfo.setSkipType(mJsonObject.optInt("skipType"));
							
							listener.handleResult(baseWithdrawInfo, null, null, null,
                                    requestCode, resultCode,
                                    resultCode, resultCode);
						}break;
  						// Code 1037 is accepted but produces no callback.
  						case 1037:
  							break;
  						case 1038:{
	  						listener.handleResult(mJsonObject.optString("msg"), resultData, null, null, requestCode, resultCode, 0, 0);
						}break;
  						case 1039:{
  							// 用户礼物
  							handleUserGiftList(mJsonObject.optString("giftList", ""));
  						}break;
  						case 1040:{
							listener.handleResult(resultData, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}break;
	  					case 1131:{
	  						// 积分兑换
                            handleExchangeInfo(mJsonObject);
	  					}break;
	  					case 1132:{
	  						listener.handleResult(mJsonObject.optString("result"), resultData, null, null, requestCode, resultCode, 0, 0);
	  					}break;
	  					case 1133:
	  					case 1135:{
                            // Unlike the helper methods, this parse has no local catch, so a
                            // malformed records value falls to the outer catch and its generic
                            // error.
                            String billStr = "", jsonStr = "records";
                            List<BillInfo> bills = new ArrayList<>();
                            billStr = mJsonObject.optString(jsonStr, "");
                            Type listType = new TypeToken<List<BillInfo>>() {}.getType();
                            bills = (List<BillInfo>) jsonParser.fromJson(billStr, listType);

                            listener.handleResult(bills, null, null, null, requestCode, resultCode,
                                    resultCode, 0);
                        }break;
						case 1134:{
  								// 账单明细
  								handleBillInfo(mJsonObject);							
  						}break;
                        // These codes succeed silently, with no callback.
                        case 1136:
                        case 1137:
							break;
						// The whole body, not a sub-object, is mapped onto WorkStationInfo.
						case 1500:{
							WorkStationInfo workStationInfo = GsonTools.fromJson(result,
									WorkStationInfo.class);
							listener.handleResult(workStationInfo, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}
							break;
						// The whole body is likewise mapped onto WorkStationUserBaseInfo.
						case 1501: {
							WorkStationUserBaseInfo baseInfo = GsonTools.fromJson(result,
									WorkStationUserBaseInfo.class);
							listener.handleResult(baseInfo, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}
							break;
						case 1502:
						case 1503:
							listener.handleResult(mJsonObject.optString("result"), resultData, null, null, requestCode, resultCode, 0, 0);
							break;
						case 1504:
							listener.handleResult(mJsonObject.optString("result"), resultData, null, null, requestCode, resultCode, 0, 0);
							break;
  						case 1600:{ 
  							// 标签
  							handleUserLabelList(mJsonObject.optString("list", ""));
  						}break;
  						// The user list comes from list and the picture entries from
  						// anchorNotices.
  						case 1602:{ 
  							handleUserListWithPics(mJsonObject.optString("list", ""),mJsonObject.optString("anchorNotices", ""));
  						}break;
  						case 1604: {
  							// 所有职业和类型
  							handleJobsOrKinds(mJsonObject);
  						}break;
	  					case 1605: {
  							// 五种标签
  							handleFiveLabelLists(mJsonObject);
  						}break;
	  					// The gift list is parsed directly, and the top-level balance (default 0)
	  					// goes in the first integer slot.
	  					case 1700:{
  							// 礼物列表
  							String jsonStr = mJsonObject.optString("list");
  							Type listType = new TypeToken<List<GiftInfo>>() {}.getType();
  							List<GiftInfo> giftList = (List<GiftInfo>) jsonParser.fromJson(jsonStr, listType);
  							listener.handleResult(giftList, null, null, null, requestCode, mJsonObject.optInt("balance", 0), 0, 0);
  						}break;
	  					// The balance goes in the first integer slot and detail.exp in the second;
	  					// exp stays 0 when detail is absent.
	  					case 1800:{
	  						//余额、经验
                            int expGiven = 0;
                            if(mJsonObject.optJSONObject("detail") != null)
	  						    expGiven = mJsonObject.optJSONObject("detail").optInt("exp");
	  						listener.handleResult(resultData, null, null, null, requestCode,
                                    mJsonObject.optInt("balance", 0),
                                    expGiven,
                                    resultCode);
	  					}break;
	  					case 1909:{
	  						// 通话礼物列表
	  						handleCallGiftRecordList(mJsonObject.optString("list", ""));
	  					}break;
						case 2024:
							// Task infos are parsed with GsonTools and passed on as returned.
							List<DailyTask> activityList = GsonTools.toList(mJsonObject.optString("taskInfos"), DailyTask.class);
							listener.handleResult(activityList, null, null, null, requestCode, resultCode, resultCode, resultCode);
							break;
						case 2025:
							// A fixed success message is sent without reading the body.
							listener.handleResult("领取奖励成功", null, null, null, requestCode, resultCode, resultCode, resultCode);
							break;
						case 2039:{
							// The whole parsed JSONObject is handed over for the listener to read
							// itself.
							listener.handleResult(mJsonObject, null, null, null, requestCode, resultCode, resultCode, resultCode);
						}break;
						case 10222:{
							//微信预支付
							listener.handleResult(mJsonObject.optString("wxRes"), null, null, null, requestCode, resultCode, resultCode, resultCode);
						}break;
						case 10223:{
							// getString throws when joinPay is missing, so the outer catch reports
							// the generic error instead.
							PackageInfo pkg = GsonTools.fromJson(mJsonObject.getString("joinPay"), PackageInfo.class);
							listener.handleResult(pkg, null, null, null, requestCode, 0, 0, 0);
						}break;

					}
				} else {//没有成功
					// The failure code comes from the result field and defaults to 0.
					int handleValue = mJsonObject.optInt("result", 0);
					// Only for code 120 on requests 1001 to 1004 are the arguments swapped to
					// forbid and msg. For example,
					// {"state":false,"result":120,"forbid":"f","msg":"m"} on 1002 gives
					// handleErrorInfo("f","m",120,1002,0,0), while the same body on 1017 gives
					// ("m", data or "", 120, 1017, 0, 0).
					if (handleValue == 120
							&& (this.requestCode == 1001
							|| this.requestCode == 1003
							|| this.requestCode == 1002
							|| this.requestCode == 1004)) {
						listener.handleErrorInfo(mJsonObject.optString("forbid", ""), mJsonObject.optString("msg", ""), handleValue, requestCode, 0, 0);
                    } else {
                        listener.handleErrorInfo(mJsonObject.optString("msg", ""), mJsonObject.optString("data"), handleValue, requestCode, 0, 0);
                    }
                }
		 } catch (Exception e) {
            // Any exception in this method's try block ends here, including one thrown by a
            // listener callback; the stack is logged, then the generic retry message is reported.
            Log.v("返回错误", CommTool.getErrorStack(e, -1));
            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestCode, 0, 0);
		 }
	}

	/**
	 * Reads the exchangeInfo sub-object. For example,
	 * {"exchangeInfo":{"remainScore":30,"remainTotalJewel":8,"catalogs":[...]}} yields
	 * handleResult(list, null, null, null, code, 30, 8, resultCode); a missing object gives an
	 * empty list and zeros.
	 */
	private void handleExchangeInfo(JSONObject mJsonObject) {
		List<ExchangeInfo> exchangeList = new ArrayList<>();
		int exchangeScore = 0, totalTicket = 0;

		try {
			JSONObject data = mJsonObject.optJSONObject("exchangeInfo");
			if(data != null) {
				exchangeScore  = data.optInt("remainScore", 0);
				totalTicket  = data.optInt("remainTotalJewel", 0);
				String exhangeString = data.optString("catalogs", "");
				Type listType = new TypeToken<List<ExchangeInfo>>() {}.getType();

				exchangeList = (List<ExchangeInfo>) jsonParser.fromJson(exhangeString, listType);
			}
		} catch (Exception e) {
		}
		listener.handleResult(exchangeList, null, null, null, requestCode, exchangeScore, totalTicket, resultCode);
	}
}
