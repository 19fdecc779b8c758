/*
 * Plain holder of one game state: three lists of disc values, one per rod, plus the step count and
 * the elapsed time. Getters and setters pass the lists by reference, so a caller that changes a
 * returned list changes this state too.
 */
package com.lz.localgamehnt.bean;

import java.util.List;

/**
 * A saved game: the discs on each of the three rods (index 0 is the top one), the steps and the
 * time used.
 */
public class HntLevelBean {
    /**
     * Each list is null until its setter runs.
     */
    private List<Integer> listTa1Data;
    private List<Integer> listTa2Data;
    private List<Integer> listTa3Data;
    private int stepCnt;
    private long levelTime;

    public List<Integer> getListTa1Data() {
        return listTa1Data;
    }

    public void setListTa1Data(List<Integer> listTa1Data) {
        this.listTa1Data = listTa1Data;
    }

    public List<Integer> getListTa2Data() {
        return listTa2Data;
    }

    public void setListTa2Data(List<Integer> listTa2Data) {
        this.listTa2Data = listTa2Data;
    }

    public List<Integer> getListTa3Data() {
        return listTa3Data;
    }

    public void setListTa3Data(List<Integer> listTa3Data) {
        this.listTa3Data = listTa3Data;
    }

    public int getStepCnt() {
        return stepCnt;
    }

    public void setStepCnt(int stepCnt) {
        this.stepCnt = stepCnt;
    }

    public long getLevelTime() {
        return levelTime;
    }

    public void setLevelTime(long levelTime) {
        this.levelTime = levelTime;
    }
}
