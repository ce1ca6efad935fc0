package com.talbetec.main.activity.modular.qunliao.tencent;

/**
 * 业务逻辑View基类
 */
public interface MvpView {

}
