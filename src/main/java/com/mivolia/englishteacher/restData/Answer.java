package com.mivolia.englishteacher.restData;

/**
 * One line of answer.txt: the id of the question it belongs to and the text of the choice.
 */
public class Answer {

    private String id_quest;
    private String answer;

    public Answer(String id_quest, String answer) {
        this.id_quest = id_quest;
        this.answer = answer;
    }

    public String getId_quest() {
        return id_quest;
    }

    public String getAnswer() {
        return answer;
    }
}
