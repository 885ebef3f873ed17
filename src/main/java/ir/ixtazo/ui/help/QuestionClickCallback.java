/*
 * Declares the listener that receives the question whose row was tapped.
 */
package ir.ixtazo.ui.help;

import ir.ixtazo.service.model.Question;

public interface QuestionClickCallback {
    void onClick(Question question);
}
