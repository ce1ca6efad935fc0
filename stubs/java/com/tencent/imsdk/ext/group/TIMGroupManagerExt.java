// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/** The login user's per-group settings, kept in memory; answers on the main thread. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();
    private final Map<String, TIMGroupSelfInfo> selfInfos = new HashMap<>();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    private TIMGroupSelfInfo selfInfo(String groupId) {
        TIMGroupSelfInfo info = selfInfos.get(groupId);
        if (info == null) {
            info = new TIMGroupSelfInfo();
            selfInfos.put(groupId, info);
        }
        return info;
    }

    public void getSelfInfo(String groupId, final TIMValueCallBack<TIMGroupSelfInfo> cb) {
        final TIMGroupSelfInfo info = selfInfo(groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(info);
            }
        });
    }

    /** Stores the group's receive option (the member is the login user in this app). */
    public void modifyMemberInfo(ModifyMemberInfoParam param, final TIMCallBack cb) {
        if (param.opt != null) {
            selfInfo(param.groupId).recvOpt = param.opt;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        TIMGroupReceiveMessageOpt opt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.opt = opt;
            return this;
        }
    }
}
