package sdy.com.longjiangtravel.http;

/**
 *  Acts as an indicator that the value of the Json value has already been escaped.
 */
public interface JsonValueInterface {
    /**
     * Returns bytes already escaped, to be written as they are.
     */
    public byte[] getEscapedJsonValue();
}
