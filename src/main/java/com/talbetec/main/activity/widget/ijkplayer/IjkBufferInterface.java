package com.talbetec.main.activity.widget.ijkplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 实现缓存接口 查看下载缓存情况
 */
public interface IjkBufferInterface {
    //监听实现的方法
    void upDtataListener(IMediaPlayer mp, int percent);
}
