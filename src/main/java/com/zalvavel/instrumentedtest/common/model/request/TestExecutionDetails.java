/*
 * Mutable description of which tests to run: package, class and method name filters, a test size,
 * extra instrumentation arguments and a JUnit runner name. createCopy produces a copy whose arrays
 * and list can be changed without affecting the original, and equals compares arrays by content
 * rather than identity.
 */
package com.zalvavel.instrumentedtest.common.model.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestExecutionDetails
{
    private String[] packagesNames;
    private String[] classesNames;
    private String[] methodsNames;
    private String testSize;
    /**
     * Starts as an empty list rather than null, though the setter can replace it with null.
     */
    private List<String> instrumentationArgs = new ArrayList<>();
    private String jUnitRunner;

    /**
     * Returns the stored array itself; changes to its elements alter this object.
     */
    public String[] getPackagesNames()
    {
        return packagesNames;
    }

    public void setPackagesNames( String[] packagesNames )
    {
        this.packagesNames = packagesNames;
    }

    public String[] getClassesNames()
    {
        return classesNames;
    }

    public void setClassesNames( String[] classesNames )
    {
        this.classesNames = classesNames;
    }

    public String[] getMethodsNames()
    {
        return methodsNames;
    }

    public void setMethodsNames( String[] methodsNames )
    {
        this.methodsNames = methodsNames;
    }

    public String getTestSize()
    {
        return testSize;
    }

    public void setTestSize( String testSize )
    {
        this.testSize = testSize;
    }

    /**
     * Returns the live list, so callers may add arguments directly.
     */
    public List<String> getInstrumentationArgs()
    {
        return instrumentationArgs;
    }

    public void setInstrumentationArgs( List<String> instrumentationArgs )
    {
        this.instrumentationArgs = instrumentationArgs;
    }

    public String getJUnitRunner()
    {
        return jUnitRunner;
    }

    public void setJUnitRunner( String jUnitRunner )
    {
        this.jUnitRunner = jUnitRunner;
    }

    /**
     * Arrays and the argument list get fresh containers, while the strings inside are shared,
     * which is enough because strings are immutable.
     */
    public TestExecutionDetails createCopy()
    {
        TestExecutionDetails testExecutionDetails = new TestExecutionDetails();
        // Arrays.copyOf with the full length copies every element; a null array stays null.
        testExecutionDetails.packagesNames = packagesNames != null ? Arrays.copyOf( packagesNames, packagesNames.length ) : null;
        testExecutionDetails.classesNames = classesNames != null ? Arrays.copyOf( classesNames, classesNames.length ) : null;
        testExecutionDetails.methodsNames = methodsNames != null ? Arrays.copyOf( methodsNames, methodsNames.length ) : null;
        testExecutionDetails.testSize = testSize;
        testExecutionDetails.jUnitRunner = jUnitRunner;
        // When this list is null the copy keeps its own freshly created empty list instead.
        if ( instrumentationArgs != null )
        {
            testExecutionDetails.instrumentationArgs = new ArrayList<>( instrumentationArgs );
        }

        return testExecutionDetails;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        { return true; }
        if ( o == null || getClass() != o.getClass() )
        { return false; }

        TestExecutionDetails that = (TestExecutionDetails) o;

        // Arrays.equals compares element by element, and treats two null arrays as equal.
        if ( !Arrays.equals( packagesNames, that.packagesNames ) )
        { return false; }
        if ( !Arrays.equals( classesNames, that.classesNames ) )
        { return false; }
        if ( !Arrays.equals( methodsNames, that.methodsNames ) )
        { return false; }
        if ( testSize != null ? !testSize.equals( that.testSize ) : that.testSize != null )
        { return false; }
        // List equality is element-wise and order-sensitive.
        if ( instrumentationArgs != null ? !instrumentationArgs.equals( that.instrumentationArgs ) : that.instrumentationArgs != null )
        { return false; }

        return jUnitRunner != null ? jUnitRunner.equals( that.jUnitRunner ) : that.jUnitRunner == null;

    }

    @Override
    public int hashCode()
    {
        // Hashes only class names, method names and test size; equal objects still hash alike
        // because equals checks all of these, but objects differing only in other fields collide.
        int result = Arrays.hashCode( classesNames );
        result = 31 * result + Arrays.hashCode( methodsNames );
        result = 31 * result + ( testSize != null ? testSize.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        // Arrays are printed by content via Arrays.toString, and the list is printed inside
        // quotes.
        return "TestExecutionDetails{" +
               "packagesNames=" + Arrays.toString( packagesNames ) +
               ", classesNames=" + Arrays.toString( classesNames ) +
               ", methodsNames=" + Arrays.toString( methodsNames ) +
               ", testSize='" + testSize + '\'' +
               ", instrumentationArgs='" + instrumentationArgs + '\'' +
               ", jUnitRunner='" + jUnitRunner + '\'' +
               '}';
    }
}
