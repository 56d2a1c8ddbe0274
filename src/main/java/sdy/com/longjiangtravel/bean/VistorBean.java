/*
 * Declares no fields or methods, so an instance carries no data.
 */
package sdy.com.longjiangtravel.bean;

public class VistorBean {
}
