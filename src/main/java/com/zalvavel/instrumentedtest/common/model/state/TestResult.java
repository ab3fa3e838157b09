/*
 * Mutable bean for one test outcome, made of a class name, a method name and a status. It has no
 * equals or hashCode, so instances compare only by identity.
 */
package com.zalvavel.instrumentedtest.common.model.state;

/**
 * The outcome of one test method on one device.
 */
public class TestResult {

    /**
     * Exactly three outcomes are possible. IGNORED is its own value, separate from both PASS and
     * FAIL.
     */
    public enum Status {
        PASS,
        FAIL,
        IGNORED
    }

    private String className;
    private String methodName;
    private Status status;

    /**
     * The no-argument constructor leaves all three fields null, status included, until the setters
     * are called.
     */
    public TestResult() {}

    public TestResult(String className, String methodName, Status status) {
        this.className = className;
        this.methodName = methodName;
        this.status = status;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The fields are immutable Strings and an enum constant, so copying the references gives an
     * independent result.
     */
    public TestResult createCopy() {
        return new TestResult(className, methodName, status);
    }

    @Override
    public String toString() {
        return "TestResult{" +
                "className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", status=" + status +
                '}';
    }
}
