package com.mivolia.englishteacher.restData;

/**
 * One line of question.txt: its id, the exam it belongs to, the text ("12. Choose the...") and the
 * letter of its right answer. The index, the text before the first '.', is set by the readers.
 */
public class Question {

    private String idExam;
    private String id;
    private String question;
    private String answer;
    private String index;

    public Question(String idExam, String id, String question, String answer) {
        this.idExam = idExam;
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    public String getIdExam() {
        return idExam;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "Question{id=" + id + ", idExam=" + idExam + ", index=" + index + ", question=" + question + ", answer=" + answer + "}";
    }
}
