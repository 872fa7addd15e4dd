/*
 * Queries a logged-in device through NetSDK for media files from the last seven calendar days and
 * returns their start and end times. Each call runs on a new RxThread. The task looks up the
 * device, takes its login handle, builds the time window, opens a find session and reads pages of
 * results, then closes the session. If the device is unknown or has no login, message what=2
 * carries the NetSDK last error. Otherwise what=1 carries the list, which is empty when the find
 * session cannot be opened.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_MEDIA_QUERY_FILE;
import com.company.NetSDK.NET_OUT_MEDIA_QUERY_FILE;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaveWordModelImpl implements LeaveWordModel{

    @Override
    public void getLeaveWordRecords(final int deviceId, final Handler handler) {

        BaseRxOnSubscribe task = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // A null device means deviceId is unknown. The task sends what=2 and returns
                // before touching the login module.
                Device device = DeviceManager.instance().getDeviceByID(deviceId);
                List<NET_RECORDFILE_INFO> arrypList = new ArrayList<NET_RECORDFILE_INFO>();
                if (device == null) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long iLoginHandle = loginHandle.handle;
                LogUtil.d("LeaveWord","getLeaveWordRecords handle:"+iLoginHandle);
                // A zero login handle means no session, so the query is not attempted.
                if (iLoginHandle == 0) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                Calendar ca = Calendar.getInstance();
                // Today's date is read before the calendar is shifted, so it stays the end of the
                // window.
                int year = ca.get(Calendar.YEAR);
                int month = ca.get(Calendar.MONTH);
                int day = ca.get(Calendar.DAY_OF_MONTH);
                // The start day moves back six days; Calendar is lenient by default, so it rolls
                // into the previous year. For example, 10 March gives 4 March, and 3 January gives
                // 28 December of the previous year. Together with today, the window spans seven
                // days.
                ca.set(Calendar.DAY_OF_YEAR, ca.get(Calendar.DAY_OF_YEAR)-6);
                LogUtil.d("LeaveWord","year:"+year+"--month:"+month+"--day:"+day + "--startYear:"+ca.get(Calendar.YEAR) + "--startMonth:"+ca.get(Calendar.MONTH) + "--startDay:"+ca.get(Calendar.DAY_OF_MONTH));
                // 请求录像文件
                NET_IN_MEDIA_QUERY_FILE findCondition = new NET_IN_MEDIA_QUERY_FILE();
                findCondition.stuStartTime.dwYear = ca.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added to give the device a month from 1 to
                // 12.
                findCondition.stuStartTime.dwMonth = ca.get(Calendar.MONTH) + 1;
                findCondition.stuStartTime.dwDay = ca.get(Calendar.DAY_OF_MONTH);
                findCondition.stuStartTime.dwHour = 0;
                findCondition.stuStartTime.dwMinute = 0;
                findCondition.stuStartTime.dwSecond = 0;
                // The end is today at 23:59:59 and the start is six days earlier at 00:00:00, so
                // the window covers whole days.
                findCondition.stuEndTime.dwYear = year;
                findCondition.stuEndTime.dwMonth = month + 1;
                findCondition.stuEndTime.dwDay = day;
                findCondition.stuEndTime.dwHour = 23;
                findCondition.stuEndTime.dwMinute = 59;
                findCondition.stuEndTime.dwSecond = 59;
                // 开始查询
                long lFindHandle = INetSDK.FindFileEx(iLoginHandle, 4, findCondition, 30000);
                // A non-zero find handle means the session opened. A zero handle skips reading,
                // and an empty list is still sent as what=1.
                if (lFindHandle != 0) {
                    // 读取录像文件
                    boolean bSuper = true;
                    // Ten reusable output slots form one page. FindNextFileEx fills them on every
                    // call, so each page is copied out before the next call.
                    NET_OUT_MEDIA_QUERY_FILE[] recordFiles = new NET_OUT_MEDIA_QUERY_FILE[10];
                    for ( int i = 0; i < recordFiles.length; i++) {
                        recordFiles[i] = new NET_OUT_MEDIA_QUERY_FILE();
                    }
                    int maxfiles = 10;
                    // bSuper is never cleared, so the loop ends only through one of the breaks
                    // below, each of which closes the session first.
                    while (bSuper) {
                        int nFindCount = INetSDK.FindNextFileEx(lFindHandle, 4, recordFiles, 10000);
                        // A negative count is logged but is also non-zero. The copy loop does not
                        // run, and since the count is below maxfiles the session is closed and the
                        // loop ends.
                        if (nFindCount < 0) {
                            LogHelper.d("LeaveWord", "FindNextFileEx Failed!", null);
                        }

                        if (nFindCount != 0) {
                            LogUtil.d("LeaveWord","nRetCount:" + nFindCount);
                            for (int i = 0; i < nFindCount; i++) {
                                NET_RECORDFILE_INFO recordFileInfo = new NET_RECORDFILE_INFO();
                                // Only the start and end times from each slot are kept, each in a
                                // new NET_RECORDFILE_INFO.
                                recordFileInfo.starttime = recordFiles[i].stuStartTime;
                                recordFileInfo.endtime = recordFiles[i].stuEndTime;
                                arrypList.add(recordFileInfo);
                            }
                            // A page shorter than ten is the last one. For example, 23 files come
                            // as pages of 10, 10 and 3. With exactly 20 files, a third call
                            // returns 0 and the else branch closes the session.
                            if (nFindCount < maxfiles) {
                                INetSDK.FindCloseEx(lFindHandle);
                                break;
                            }
                        } else {
                            INetSDK.FindCloseEx(lFindHandle);
                            break;
                        }
                    }
                } else {
                    LogHelper.d("LeaveWord", "FindNextFileEx Failed! lFindHandle："+lFindHandle+"--error:" + INetSDK.GetLastError(), null);
                }
                // The list travels in msg.obj with what=1. The attached Bundle is empty.
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                msg.obj = arrypList;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };
        // A fresh RxThread is created for every request instead of sharing one across calls.
        new RxThread().createThread(task);
    }

}
