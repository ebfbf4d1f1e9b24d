package com.model;

import java.util.List;

/** Questionnaire of an agenda session. */
public class ResModelQuestions {
    public List<Question> questions;

    public static class Question {
        public String id;
        public String question;
        // "1" when the question must be answered.
        public String is_mandatory;
    }
}
