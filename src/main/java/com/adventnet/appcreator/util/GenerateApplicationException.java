package com.adventnet.appcreator.util;

public class GenerateApplicationException extends Exception
{
        /**
         * Held apart from the cause the constructors set. SetRootException does not change
         * getCause, and GetRootException returns null until it is set.
         */
        private Exception _rootException;
        public GenerateApplicationException()
        {
        }


        public GenerateApplicationException(String s)
        {
                super(s);
        }

        /**
         * Constructs an exception with the specified cause.
         * @param throwable
         */
        public GenerateApplicationException(Throwable throwable)
        {
                super(throwable);
        }

        public GenerateApplicationException(String s, Throwable throwable)
        {
                super(s, throwable);
        }


        /**
         * Sets the root exception for this exception.
         * @param re The root exception
         * @see #GetRootException
         */
        public void SetRootException(Exception re)
        {
                _rootException = re;
        }

        /**
         * Get the root exception of this exception.
         * @return The root exception
         * @see #SetRootException
         */
        public Exception GetRootException()
        {
                return _rootException;
        }
}
