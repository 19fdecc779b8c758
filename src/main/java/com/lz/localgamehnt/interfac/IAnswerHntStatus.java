/*
 * Callbacks for the puzzle: success, onChongZhi, a measured height, and each step with the integer
 * lists A, B and C.
 */
package com.lz.localgamehnt.interfac;

import java.util.List;

public interface IAnswerHntStatus {
    void onAnswerSuccess();

    void onChongZhi();

    void onGetHntHeight(int height);

    void onStepAdd(List<Integer> listA, List<Integer> listB, List<Integer> listC);

}
