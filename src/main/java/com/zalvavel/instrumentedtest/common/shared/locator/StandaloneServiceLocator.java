package com.zalvavel.instrumentedtest.common.shared.locator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Locates beans outside a Spring container: builds one application context from the resources the
 * subclass lists, on first use, with the class loader that loaded the subclass.
 */
public abstract class StandaloneServiceLocator {

    private static final Logger logger = LoggerFactory.getLogger(StandaloneServiceLocator.class);

    private final String name;
    /**
     * Built once, on the first locateBean call, under the lock of getApplicationContext.
     */
    private ClassPathXmlApplicationContext applicationContext;

    protected StandaloneServiceLocator(String name) {
        this.name = name;
    }

    /**
     * Throws Spring's bean lookup exception when no bean has that name.
     */
    public Object locateBean(String beanName) {
        return getApplicationContext().getBean(beanName);
    }

    private synchronized ClassPathXmlApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Initializing the " + name + " service locator");
            }
            // The host program's context class loader may not see this library's resources.
            ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext();
            context.setClassLoader(getClass().getClassLoader());
            // Locations must be set before refresh, which is the step that loads them.
            context.setConfigLocations(listApplicationContextInitializationResources());
            context.refresh();
            // Assigned only after refresh succeeds, so a failed refresh leaves it null and the
            // next call tries again.
            applicationContext = context;
        }
        return applicationContext;
    }

    protected abstract String[] listApplicationContextInitializationResources();
}
