/*
 * Builds a name by appending the smallest counter from 1 upward, after a space, whose result
 * equals no element's toString in existing.
 */
package torrozo.software.naming;

import java.util.Collection;

public class UniqueNameGenerator {

	public static String uniqueName(String baseName, Collection existing){
		int i = 1;
		String genericGuess;
		boolean nameSame;
		do {
			genericGuess = baseName + " " + i;
			nameSame = false;

			for (Object ex: existing) {
				if (ex.toString().equals(genericGuess)) {
					nameSame = true;
					break;
				}
			}

			i++;
		}while(nameSame);

		return genericGuess;
	}
}
