// Fills the wall's list: each ad with its icon, title, short text and a button.
function fillList(items, buttonText, onItem, onButton) {
  var list = document.getElementById('list');
  list.innerHTML = '';
  items.forEach(function (ad, i) {
    var li = document.createElement('li');
    li.innerHTML = '<img><div class="text"><b></b><br><span></span></div><button></button>';
    li.querySelector('img').src = ad.icon;
    li.querySelector('b').textContent = ad.title;
    li.querySelector('span').textContent = ad.sdesc;
    li.querySelector('button').textContent = buttonText(ad);
    li.onclick = function () { onItem(i); };
    li.querySelector('button').onclick = function (e) { e.stopPropagation(); onButton(i); };
    list.appendChild(li);
  });
}
