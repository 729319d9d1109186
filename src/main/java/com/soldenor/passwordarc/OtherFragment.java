/*
 * Fills a grid of up to twelve account buttons from rows of the ApplicationData table read through
 * SqliteHelper. A long press on a button lets the user edit or delete that account, but only after
 * the Arc password is entered correctly. onCreateView creates the helper, reveals and labels each
 * stored button, and wires the long-press handler. onResume, which the fragment lifecycle runs
 * after onCreateView, only relabels titles using the same helper. Edit hands the button id to
 * EditAccountData, while delete removes the row, hides the button and shows the o13 button again.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.editdata.EditAccountData;

public class OtherFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The inflated layout, which getButton searches, so it must be set before getButton is called.
     */
    View rootView;

    Button button = null;
    int count = 1;
    int index = 0;
    /**
     * Created in onCreateView and shared by onResume and the long-press dialogs.
     */
    SqliteHelper helper;
    PopupWindow popupWindow;

    /**
     * Request code for the edit screen, which onActivityResult matches together with RESULT_OK.
     */
    public static int EDIT_ACCOUNT = 5;


    protected static final int SHOW_ACCOUNT = 4;


    @Override
    public void onResume() {
        super.onResume();
        // Runs the same query as onCreateView but refreshes only the text, leaving visibility and
        // icons as they are.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM ApplicationData", null);
        // moveToFirst and moveToNext both succeed only when the table has two or more rows; with
        // fewer rows, no button is touched.
        if (c.moveToFirst() && c.moveToNext()) {
            int[] id = helper.getId();

            // The loop starts at index 1, so id[0] is never drawn here.
            for (int i = 1; i < id.length; i++) {
                // The generated ids are compared as a plain numeric range, so only ids whose value
                // lies between those of o1 and o12 reach getButton, which returns null for
                // anything else.
                if (id[i] >= R.id.o1 && id[i] <= R.id.o12) {
                    Button button = getButton(id[i]);
                    String title = helper.getTitle(id[i]);
                    // A title over 10 characters becomes its first 8 plus "..", so "MyBankAccount"
                    // (13 characters) shows as "MyBankAc.."; a title of exactly 10 characters is
                    // kept whole.
                    if (title.length() > 10)
                        title = title.substring(0, 8) + "..";
                    button.setText(title);

                }
            }
        }
        c.close();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_other_fragment, container, false);

        helper = new SqliteHelper(getActivity());

        // Counts the buttons revealed, to decide below whether the o13 button stays shown.
        int filled = 0;
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM ApplicationData", null);
        if (c.moveToFirst() && c.moveToNext()) {
            int[] id = helper.getId();

            for (int i = 1; i < id.length; i++) {
                if (id[i] >= R.id.o1 && id[i] <= R.id.o12) {
                    filled++;
                    Button button = getButton(id[i]);
                    // Only buttons with a stored row are made visible here; the rest keep whatever
                    // visibility the layout gives them.
                    button.setVisibility(View.VISIBLE);
                    String title = helper.getTitle(id[i]);
                    // Resource id of the account's icon, which setImage draws above the title.
                    int image=helper.getImageID(id[i]);
                    setImage(button,image);

                    if (title.length() > 10)

                        title = title.substring(0, 8) + "..";
                    button.setText(title);
                }
            }
        }
        c.close();
        // With all twelve slots taken, o13 is hidden; the delete path shows it again once a slot
        // is freed.
        if (filled == 12) {
            Button b13 = (Button) rootView.findViewById(R.id.o13);
            b13.setVisibility(View.GONE);
        }
        // Each of the twelve buttons gets its own listener whether shown or not, and the listener
        // reads the button id from the view it receives.
        Button b1 = (Button) rootView.findViewById(R.id.o1);
		b1.setOnLongClickListener(new LongPressEvent());
        Button b2 = (Button) rootView.findViewById(R.id.o2);
        b2.setOnLongClickListener(new LongPressEvent());
        Button b3 = (Button) rootView.findViewById(R.id.o3);
        b3.setOnLongClickListener(new LongPressEvent());
        Button b4 = (Button) rootView.findViewById(R.id.o4);
        b4.setOnLongClickListener(new LongPressEvent());
        Button b5 = (Button) rootView.findViewById(R.id.o5);
        b5.setOnLongClickListener(new LongPressEvent());
        Button b6 = (Button) rootView.findViewById(R.id.o6);
        b6.setOnLongClickListener(new LongPressEvent());
        Button b7 = (Button) rootView.findViewById(R.id.o7);
        b7.setOnLongClickListener(new LongPressEvent());
        Button b8 = (Button) rootView.findViewById(R.id.o8);
        b8.setOnLongClickListener(new LongPressEvent());
        Button b9 = (Button) rootView.findViewById(R.id.o9);
		b9.setOnLongClickListener(new LongPressEvent());
        Button b10 = (Button) rootView.findViewById(R.id.o10);
        b10.setOnLongClickListener(new LongPressEvent());
        Button b11 = (Button) rootView.findViewById(R.id.o11);
        b11.setOnLongClickListener(new LongPressEvent());
        Button b12 = (Button) rootView.findViewById(R.id.o12);
        b12.setOnLongClickListener(new LongPressEvent());
        return rootView;
    }
    private void setImage(Button b,int image)
    {
        // The arguments are left, top, right and bottom drawable resource ids, where 0 means none,
        // so only the top slot gets the image.
        b.setCompoundDrawablesWithIntrinsicBounds(0,image,0,0);
    }

    /**
     * Maps one of the twelve ids to its view in rootView; any other id leaves button null, so
     * callers check the range first.
     */
    private Button getButton(int id) {
        Button button = null;
        switch (id) {
            case R.id.o1:
                button = (Button) rootView.findViewById(R.id.o1);
                break;

            case R.id.o2:
                button = (Button) rootView.findViewById(R.id.o2);
                break;
            case R.id.o3:
                button = (Button) rootView.findViewById(R.id.o3);
                break;
            case R.id.o4:
                button = (Button) rootView.findViewById(R.id.o4);
                break;
            case R.id.o5:
                button = (Button) rootView.findViewById(R.id.o5);
                break;
            case R.id.o6:
                button = (Button) rootView.findViewById(R.id.o6);
                break;
            case R.id.o7:
                button = (Button) rootView.findViewById(R.id.o7);
                break;
            case R.id.o8:
                button = (Button) rootView.findViewById(R.id.o8);
                break;
            case R.id.o9:
                button = (Button) rootView.findViewById(R.id.o9);
                break;
            case R.id.o10:
                button = (Button) rootView.findViewById(R.id.o10);
                break;

            case R.id.o11:
                button = (Button) rootView.findViewById(R.id.o11);
                break;
            case R.id.o12:
                button = (Button) rootView.findViewById(R.id.o12);
                break;
        }
        return button;

    }

    @Override
    public  void onActivityResult(int requestCode,int resultCode,Intent data)
    {

        if(requestCode==EDIT_ACCOUNT && resultCode==Activity.RESULT_OK)
        {

        }

    }

    /**
     * Shared long-press handler that shows an Edit/Delete chooser, then a password prompt, then
     * runs the chosen action on the pressed button.
     */
    class LongPressEvent implements View.OnLongClickListener
    {

        @Override
        public boolean onLongClick(final View view) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Select your choice");
            // The adapter supplies the two rows, and the clicked position arrives as arg: 0 for
            // Edit, and anything else takes the delete branch.
            DialogAdapter adp=new DialogAdapter(getActivity(),new String[]{"Edit","Delete"});
            alertDialog.setAdapter(adp, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, final int arg) {
                    // A new password dialog is built on every choice, so the password is asked for
                    // each time.
                    final AlertDialog.Builder passDialog = new AlertDialog.Builder(getActivity());

                    passDialog.setTitle("Enter Arc password ");

                    final EditText input = new EditText(getActivity());

                    // The password input type plus the transformation method mask the typed
                    // characters.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    passDialog.setView(input);


                    passDialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    // Hides the keyboard first, since the dialog is closing
                                    // whatever the outcome.
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    // The stored entry is split on the BEL character: parts[0] is
                                    // the encrypted text and parts[1] feeds both the key and
                                    // TestKey. The entry must therefore contain that separator, or
                                    // reading parts[1] throws.
                                    String[] parts = helper.getPassword(10646).split("\007");

                                    // The MD5 of parts[1] is the key for CipherUtils.decrypt; that
                                    // result then goes through TestKey, and the plain text is read
                                    // back with getPlainData.
                                    byte key[] = MsgDigest.caculateMd5(parts[1]);
                                    String cipherText = CipherUtils.decrypt(parts[0], key);
                                    TestKey.decrypt(cipherText, parts[1].trim());
                                    String arcPassword = TestKey.getPlainData();
                                    // This is an exact, case-sensitive match against the decoded
                                    // password with its surrounding whitespace trimmed; the typed
                                    // text itself is not trimmed.
                                    if (input.getText().toString().equals(arcPassword.trim()))

                                    {
                                        if(arg==0)
                                        {
                                            Intent i=new Intent(getActivity(),EditAccountData.class);
                                            // The pressed button's view id serves as the account
                                            // key, the same value the delete path passes to
                                            // onAccountDeleting.
                                            i.putExtra("id", view.getId());
                                            i.putExtra("no", 3);
                                            // Started from the fragment so that the result comes
                                            // back to this fragment's onActivityResult under
                                            // EDIT_ACCOUNT.
                                            startActivityForResult(i,EDIT_ACCOUNT);

                                    }
                                        else
                                        {
                                            // The button is found through the hosting activity
                                            // rather than rootView, and the row is deleted by the
                                            // id in string form before the button is hidden.
                                            Button b= (Button) getActivity().findViewById(view.getId());
                                            helper.onAccountDeleting("" + view.getId());
                                            b.setVisibility(View.GONE);
                                            // A slot is now free, so o13 is shown again even if it
                                            // was hidden when all twelve slots were filled.
                                            Button b13= (Button) getActivity().findViewById(R.id.o13);
                                            b13.setVisibility(View.VISIBLE);


                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(getActivity(), "Incorrect password", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    // Cancel does nothing itself; pressing the dialog button simply dismisses the
                    // dialog.
                    passDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {


                        }
                    });

                    passDialog.show();
                }
            });
            alertDialog.show();

            // Returning true consumes the long press, so no normal click follows.
            return true;
        }
    }

}
