/*
 * Options menu driven by a step number. The package constructor sets step -1, which builds the
 * top-level list, and each entry carries a new OptionsAction holding the step to run next. Steps 0
 * to 3 choose an input method, 6 shows a message built from encodedLabels, 7 logs out and opens
 * the city selector, 8 logs out, and 9 closes a fresh Navigator. Entries from
 * Navigator.optionEntries sit between the input-method entry and the fixed trailing entries.
 */
package nothing;

import java.util.Vector;

import nothing.main.MainCanvas;

final class OptionsAction implements Sound {
    /**
     * Text stored as code points; TextUtil.fromCodes turns it into a string when step 6 runs.
     */
    protected static int[] encodedLabels = new int[]{'A', 'v', 'a', 't', 'a', 'r', ' ', '1', '9', '6', ' ',
            't', 'r', 7843, ' ', 'l', 7901, 'i', ' ', 't', 'i', 7871, 'n', 'g', ' ', 'v',
            'i', 7879, 't', '\n', '+', 'T', 7921, ' ', 273, 7897, 'n', 'g', ' ', 't', 'r',
            7843, ' ', 'l', 7901, 'i', ' ', 'c', 225, 'c', ' ', 'c', 244, ' ', 'g', 'i',
            225, 'o', ' ', 't', 'i', 7871, 'n', 'g', ' ', 'V', 'i', 7879, 't', '\n', '+',
            'H', 7895, ' ', 't', 'r', 7907, ' ', 'c', 'h', 'a', 't', ' ', 't', 'i', 7871,
            'n', 'g', ' ', 'v', 'i', 7879, 't', ' ', 'd', 224, 'n', 'h', ' ', 'c', 'h', 'o',
            ' ', 'b', 224, 'n', ' ', 'p', 'h', 237, 'm', ' ', 'Q', 'w', 'e', 'r', 't', 'y', '\n', ' ',
            'T', 225, 'c', ' ', 'g', 'i', 7843, ':', ' ', 'L', 'a', 'm', ' ', 'P', 'h', 'o', 'n', 'g', '\n',
            'p', 'o', 'r', 't', 'a', 'l', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'};
    private Navigator owner;
    private int step;

    OptionsAction(Navigator owner) {
        this.owner = owner;
        step = -1;
    }

    private OptionsAction(Navigator owner, int step) {
        this.owner = owner;
        this.step = step;
    }

    public final void execute() {
        switch (step) {
            case -1:
                Vector items = new Vector();
                // The first entry shows the current input method name and opens step 0.
                items.addElement(new MenuItem(new StringBuffer().append("Ki\u1ec3u g\u00f5 ").append(InputMethod.getName()).toString(), new OptionsAction(owner, 0)));
                // indices gets one icon per Navigator.optionEntries entry, in the same order; the
                // fixed entries add no icon.
                short[] indices = new short[Navigator.optionEntries.size()];
                for (int i = 0; i < Navigator.optionEntries.size(); i++) {
                    final int index = i;
                    ScrollingText text = (ScrollingText) Navigator.optionEntries.elementAt(i);
                    indices[i] = (short) text.icon;
                    MenuItem item = new MenuItem(text.text, new OptionEntryAction(index));
                    items.addElement(item);
                }
                items.addElement(new MenuItem("T\u00e1c gi\u1ea3", new OptionsAction(owner, 6)));
                items.addElement(new MenuItem("\u0110\u1ed5i th\u00e0nh ph\u1ed1", new OptionsAction(owner, 7)));
                items.addElement(new MenuItem("\u0110\u0103ng xu\u1ea5t", new OptionsAction(owner, 8)));
                items.addElement(new MenuItem("Tho\u00e1t", new OptionsAction(owner, 9)));
                MainCanvas.menu.showIconList(items, indices);
                break;
            case 0:
                Vector methods = new Vector();
                // Steps 1, 2 and 3 map to InputMethod.select 0, 1 and 2, in list order.
                methods.addElement(new MenuItem("Telex", new OptionsAction(owner, 1)));
                methods.addElement(new MenuItem("Vni", new OptionsAction(owner, 2)));
                methods.addElement(new MenuItem("English", new OptionsAction(owner, 3)));
                MainCanvas.showList("Ch\u1ecdn ki\u1ec3u g\u00f5:", methods);
                break;
            case 1:
                InputMethod.select(0);
                break;
            case 2:
                InputMethod.select(1);
                break;
            case 3:
                InputMethod.select(2);
                break;
            case 6:
                MainCanvas.showMessage(TextUtil.fromCodes(encodedLabels));
                break;
            case 7:
                // Logout runs before the city selector is shown.
                Navigator.logout();
                CitySelector.getInstance().show();
                break;
            case 8:
                Navigator.logout();
                break;
            case 9:
                // Builds a new Navigator and calls close on it; owner is not consulted here.
                Navigator instance;
                instance = new Navigator();
                instance.close();
                break;
        }
    }
}
