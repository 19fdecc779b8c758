/*
 * Single callback whose varargs let each caller choose its own argument count.
 */
package com.lz.localgamehnt.interfac;

public interface IOnBtnClick {
    //某按钮点击事件
    void onClick(Object... args);//args用来传参
}
