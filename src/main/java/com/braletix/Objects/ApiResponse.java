/*
 * Plain holder for a backend reply, filled through the constructor and read through getters; the
 * no-argument constructor leaves code 0 and message and data null.
 */
package com.braletix.Objects;

/**
 * The backend's reply: a code, a message and, for codes 1 and -1, the data.
 */
public class ApiResponse {

    private int code;
    private String message;
    private Object data;

    public ApiResponse() {
    }

    public ApiResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
