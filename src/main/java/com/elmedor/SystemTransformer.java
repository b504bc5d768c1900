package com.elmedor;

import com.elmedor.casinog.App;
import com.elmedor.casinog.utils.StringUtils;

/**
 * Transformer for the "system" key group.
 * The key "country" is replaced by the detected country when one is available.
 */
public class SystemTransformer implements ValueTransformer {
	@Override
	public String getKey() {
		return "system";
	}

	@Override
	public boolean staticTransformer() {
		return true;
	}

	@Override
	public String transform(String key) {
		// Only "country" is rewritten. Other keys, or an empty detected country, return the key
		// itself, so a failed detection yields "country".
		switch (key) {
			case "country":
				String ret = CountryDetector.getCountry(App.getContext());
				if (StringUtils.isNotEmpty(ret)) {
					key = ret;
				}
				break;
		}
		return key;
	}
}
