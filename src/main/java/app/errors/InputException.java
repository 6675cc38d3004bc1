/*
 * An unchecked exception for invalid input that carries only a message.
 */
package app.errors;

public class InputException extends IllegalArgumentException{
    public InputException(String message){
        super(message);
    }
}
