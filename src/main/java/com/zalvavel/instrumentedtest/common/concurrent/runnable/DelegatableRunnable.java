/*
 * Runs a delegate task between a before hook and an after hook, with a third hook that decides
 * whether an exception is rethrown. Subclasses override these hooks and call super first, so
 * stacked behaviour keeps the base order. The after hook sits in finally, so it fires whether the
 * task returns or throws.
 */
package com.zalvavel.instrumentedtest.common.concurrent.runnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DelegatableRunnable implements Runnable
{
	private static final Logger logger = LoggerFactory.getLogger(DelegatableRunnable.class);

	protected Runnable delegateRunnable;

	public DelegatableRunnable(Runnable delegateRunnable)
	{
		this.delegateRunnable = delegateRunnable;
	}

   @Override
   public void run() 
   {
       // This hook is outside the try, so if it throws, neither the task nor the after hook runs.
       doBeforeDelegation();
       try 
       { 
    	   delegateRunnable.run(); 
       }
	   catch(Exception e)
	   {
	      boolean reThrowException = handleException(e);
	      // Only Exception is caught. Errors skip handleException but still reach the after hook.
	      if (reThrowException) throw e;
	   } 
       finally 
       { 
    	   doAfterDelegation(); 
       }
   }
   
   protected void doBeforeDelegation()
   {
	   // empty implementation
   }

   // returns whether the exception should be rethrown
   protected boolean handleException(Exception e)
   {
	   return true;
   }
   
   protected void doAfterDelegation()
   {
	   // empty implementation
   }
   
   public String toString()
   {
		return "DelegatableRunnable{" +
				   "delegateRunnable=" + delegateRunnable +
				   '}';
   }
}
