/*
 * Selectable option with text, id, grade and a selected flag; id starts as an empty string.
 */
package sdy.com.longjiangtravel.bean;

public class ChooseSelectBean {

    public String content;
    public String id = "";
    public boolean state;
    public String grade;

}
