/*
 * Plain in-memory holder for one assignment record: a status code, question text, title, class id,
 * answer text and an end time kept as a long. It has no serialization support, so it can't be
 * placed in a Parcel.
 */
package com.talbetec.main.activity.modular.course.model;

public class WorkBean {

    private int Status;
    private String question;
    private String Title;
    private int ClassID;
    private String anwser;
    private long EndTime;

    /**
     * Fills all six fields. Because some fields start with a capital letter, the assignments
     * without this rely on the parameter names differing in case.
     */
    public WorkBean(int status, String question, String title, int classID, String anwser, long EndTime) {
        Status = status;
        this.question = question;
        Title = title;
        ClassID = classID;
        this.anwser = anwser;
        this.EndTime = EndTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public String getAnwser() {
        return anwser;
    }

    public void setAnwser(String anwser) {
        this.anwser = anwser;
    }
}
