/*
 * Checked exception for source-generation failures. It carries a message or wraps an IOException,
 * along with an optional line number.
 */
package com.adventnet.appcreator.gensrc;

import java.io.IOException;

	public class GenerationException extends Exception   
	{  
   		/**
   		 * Stays -1 unless a constructor is given a line number.
   		 */
   		int lineNO = -1; 
   		public int getLineNumber()
   		{
   			return lineNO;
   		}
 		public GenerationException(String message) 
		{  
			super(message);
		} 
		public GenerationException(IOException message) 
		{  
			super(message);
		}
		public GenerationException(int lineNO,String message) 
		{  
			super(message);
			this.lineNO = lineNO;
		} 
		public GenerationException(int lineNO,IOException message) 
		{  
			super(message);
			this.lineNO = lineNO;
		}   
	}
