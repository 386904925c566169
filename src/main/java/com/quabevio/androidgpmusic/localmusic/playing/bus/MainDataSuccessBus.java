package com.quabevio.androidgpmusic.localmusic.playing.bus;

/**
 * 主页数据加载成功得到的Event
 */
public class MainDataSuccessBus {
}
