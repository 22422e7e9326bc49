package com.app.music.player.adapter;

/**
 * Tap callback. What data and the two strings hold depends on the list type.
 */
public interface ItemClickListener<T> {

    /**
     * 单击事件
     *
     * @param position 数据在列表中的位置
     * @param data	  数据本身
     * @param cover    参数1
     * @param key      参数2
     */
    void onItemClick(int position, T data, String cover, String key);
}
