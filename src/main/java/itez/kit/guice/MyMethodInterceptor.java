/*
 * Prints the intercepted method's name to standard output before and after the call proceeds, and
 * returns the call's result unchanged; if the call throws, the second line is skipped.
 */
package itez.kit.guice;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 方法拦截器，在方法执行前后打印信息
 */
public class MyMethodInterceptor implements MethodInterceptor {

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		String name = invocation.getMethod().getName();
		System.out.println("方法执行前：" + name);
		Object result = invocation.proceed();
		System.out.println("方法执行后：" + name);
		return result;
	}
}
