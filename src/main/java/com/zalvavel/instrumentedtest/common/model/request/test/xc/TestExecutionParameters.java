/*
 * Carries two Boolean switches that choose whether UI tests and unit tests are run, with getters,
 * setters and value-style equals, hashCode and toString.
 */
package com.zalvavel.instrumentedtest.common.model.request.test.xc;

public class TestExecutionParameters {

    /**
     * Both flags default to true, so the no-argument constructor asks for both kinds of tests,
     * while the two-argument constructor overwrites both with whatever it is given, null included.
     */
    private Boolean runUiTests = true;
    private Boolean runUnitTests = true;

    public TestExecutionParameters() {}

    public TestExecutionParameters(Boolean runUiTests, Boolean runUnitTests) {
        this.runUiTests = runUiTests;
        this.runUnitTests = runUnitTests;
    }

    public Boolean isRunUiTests() {
        return runUiTests;
    }

    public void setRunUiTests(Boolean runUiTests) {
        this.runUiTests = runUiTests;
    }

    public Boolean isRunUnitTests() {
        return runUnitTests;
    }

    public void setRunUnitTests(Boolean runUnitTests) {
        this.runUnitTests = runUnitTests;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TestExecutionParameters that = (TestExecutionParameters) o;
        if (runUiTests != that.runUiTests) {
            return false;
        }
        return runUnitTests == that.runUnitTests;
    }

    @Override
    public int hashCode() {
        // Each flag is unboxed to 1 for true or 0 for false and combined with a factor of 31, so
        // both true gives 31*1+1 = 32 and UI-only gives 31*1+0 = 31.
        int result = runUiTests ? 1 : 0;
        result = 31 * result + (runUnitTests ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TestExecutionParameters{" +
                "runUiTests=" + runUiTests +
                ", runUnitTests=" + runUnitTests +
                '}';
    }
}
